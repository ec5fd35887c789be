/*
 * Measures the grid with an effectively unbounded height limit, so it grows tall enough to show
 * every row instead of being capped by its parent.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ZMaxGridView extends GridView {

    public ZMaxGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZMaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMaxGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the MeasureSpec size bits, since the top two bits
        // hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
