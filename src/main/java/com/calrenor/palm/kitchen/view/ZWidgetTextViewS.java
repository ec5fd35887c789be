/*
 * A TextView whose measured width is fixed to one third of the screen width less 2dp, while its
 * height comes from normal TextView measurement.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

public class ZWidgetTextViewS extends AppCompatTextView {
    private int width;
    public ZWidgetTextViewS(Context context) {
        super(context);
        init();
    }

    public ZWidgetTextViewS(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetTextViewS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Computed once at construction and rounded to the nearest pixel. A 1080px screen at
        // density 3 gives (1080 − 6)/3 = 358.
        width = (int) ((ZComUtil.getScreenWidth() - ZDensityUtil.dp2px(getContext(),2))/3f +0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces only the width, so the parent's width spec has no effect on the result.
        setMeasuredDimension(width,getMeasuredHeight());
    }
}
