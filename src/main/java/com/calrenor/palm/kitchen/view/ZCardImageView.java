/*
 * An image view whose height is set to 164/490 of its measured width.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ZCardImageView extends AppCompatImageView {
    public ZCardImageView(Context context) {
        super(context);
    }

    public ZCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a width of 980 gives a height of 328, and a width of 490 gives 164.
        int height = (int) (getMeasuredWidth() * 164F / 490F);//按490 164算的
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
