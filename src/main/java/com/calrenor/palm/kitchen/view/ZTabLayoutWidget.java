/*
 * A LinearLayout subclass that adds no behavior; its three constructors hand their arguments
 * straight to the superclass.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZTabLayoutWidget extends LinearLayout {
    private int mCount = 4;
    private int mItemWidth;
    public ZTabLayoutWidget(Context context) {
        super(context);
    }

    public ZTabLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTabLayoutWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
