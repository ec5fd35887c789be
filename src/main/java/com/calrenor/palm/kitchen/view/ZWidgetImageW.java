/*
 * Image view one third of the screen width less 2 dp wide, with a 358:240 width-to-height ratio.
 * Both values are computed once at construction and forced on every measure.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 宽为屏幕三分之一、宽高比358:240的图片
 */
public class ZWidgetImageW extends AppCompatImageView {
    private int width;
    private int height;

    public ZWidgetImageW(Context context) {
        super(context);
        init();
    }

    public ZWidgetImageW(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetImageW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a 1080 px screen and dp2px(2f) at 6, width = (1080 - 6) / 3 = 358.
        width = (int) (((ZComUtil.getScreenWidth() - ZScreenUtil.dp2px(2f)) / 3f) +0.5f);
        // For width 358, height = 358 * 240 / 358 = 240, rounded by the 0.5.
        height = (int) (width * 240f  / 358f+ 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
