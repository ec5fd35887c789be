/*
 * TextView whose only addition is hideTips, which sets it to GONE so the tip disappears and stops
 * taking layout space.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 提示文字条，hideTips 后隐藏。
 */
public class ZTipTextView extends TextView {

    public ZTipTextView(Context context) {
        super(context);
    }

    public ZTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideTips() {
        setVisibility(View.GONE);
    }
}
