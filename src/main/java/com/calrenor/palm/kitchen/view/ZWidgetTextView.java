/*
 * TextView fixed to one third of the screen width less 2 dp. Its height is whatever super
 * measured, and the width is computed once at construction.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 宽为屏幕三分之一的TextView
 */
public class ZWidgetTextView extends AppCompatTextView {
    private int width;

    public ZWidgetTextView(Context context) {
        super(context);
        init();
    }

    public ZWidgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a 1080 px screen and dp2px(2f) at 6, width = (1080 - 6) / 3 = 358.
        width = (int) (((ZComUtil.getScreenWidth() - ZScreenUtil.dp2px(2f)) / 3f) +0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the text against the parent's width spec, so the line wrapping and height
        // come from that spec, and the width is then replaced by the fixed value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, getMeasuredHeight());
    }
}
