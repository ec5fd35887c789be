/*
 * RelativeLayout one third of the screen width less 2 dp wide, with a 358:240 ratio. The sizes are
 * computed once at construction and forced after super has measured the children with the parent's
 * specs.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 宽为屏幕三分之一、宽高比358:240的布局
 */
public class ZWidgetRLayoutW extends RelativeLayout {
    private int width;
    private int height;

    public ZWidgetRLayoutW(Context context) {
        super(context);
        init();
    }

    public ZWidgetRLayoutW(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetRLayoutW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a 1080 px screen and dp2px(2f) at 6, width = 1074 / 3 = 358.
        width = (int) (((ZComUtil.getScreenWidth() - ZScreenUtil.dp2px(2f)) / 3f) +0.5f);
        // For width 358, height = 358 * 240 / 358 = 240.
        height = (int) (width * 240f  / 358f+ 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
