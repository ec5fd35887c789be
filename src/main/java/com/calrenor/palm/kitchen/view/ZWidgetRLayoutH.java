/*
 * RelativeLayout sized to one third of the screen width less 2 dp, with a height of two 358:240
 * cells plus 1 dp, computed once at construction. super measures the children against the parent's
 * specs, not against this fixed size.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 宽为屏幕三分之一、高为两格高度的布局
 */
public class ZWidgetRLayoutH extends RelativeLayout {
    private int width;
    private int height;

    public ZWidgetRLayoutH(Context context) {
        super(context);
        init();
    }

    public ZWidgetRLayoutH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetRLayoutH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        width = (int) (((ZComUtil.getScreenWidth() - ZScreenUtil.dp2px(2f)) / 3f) +0.5f);
        // With width 358 and dp2px(1f) at 3, height = 358 * 2 * 240 / 358 + 3 = 483.
        height = (int) (width * 240f * 2 / 358f+ ZScreenUtil.dp2px(1f)+0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size reported to the parent is replaced after the children are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
