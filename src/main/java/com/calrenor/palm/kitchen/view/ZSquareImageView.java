/*
 * Square image view driven by width: the image view measures normally, then its measured height is
 * replaced with its measured width, so the height spec only affects the first pass.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 正方形imageView
 */
public class ZSquareImageView extends AppCompatImageView{

    public ZSquareImageView(Context context) {
        super(context);
    }

    public ZSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A measured width of 320 gives 320x320 regardless of the height spec, which can overflow
        // a parent shorter than the width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
