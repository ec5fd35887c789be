/*
 * Square image view driven by height: the image view measures normally, then its measured width is
 * replaced with its measured height, so the width spec only affects the first pass.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 正方形imageView
 */
public class ZSquareHImageView extends AppCompatImageView {
    public ZSquareHImageView(Context context) {
        super(context);
    }

    public ZSquareHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSquareHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // A measured height of 200 gives 200x200 even if the parent offered a width of 500. The
        // drawable is not re-measured for the new width.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}
