/*
 * Lets FrameLayout measure itself and its children normally, then replaces the measured height
 * with the measured width, so the view's height always follows its width.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 正方形FrameLayout
 */
public class ZSquareFrameLayout extends FrameLayout{

    public ZSquareFrameLayout(Context context) {
        super(context);
    }

    public ZSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were measured against the original height spec and are not re-measured for the
        // square, e.g. width 300 becomes 300x300 whatever height was offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
