/*
 * Image view sized to one third of the screen width less 2 dp, with a height of two 358:240 cells
 * plus 1 dp. init computes both once at construction, so a later change in screen width is ignored
 * until the view is created again.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 宽为屏幕三分之一、高为两格高度的图片
 */
public class ZWidgetImageH extends AppCompatImageView {
    private int width;
    private int height;

    public ZWidgetImageH(Context context) {
        super(context);
        init();
    }

    public ZWidgetImageH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetImageH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Example: with a 1080 px screen and dp2px(2f) at 6, width = (1080 - 6) / 3 = 358; adding
        // 0.5 before the cast rounds to nearest.
        width = (int) (((ZComUtil.getScreenWidth() - ZScreenUtil.dp2px(2f)) / 3f) +0.5f);
        // For width 358 and dp2px(1f) at 3, height = 358 * 480 / 358 + 3 = 483.
        height = (int) (width * 240f * 2 / 358f+ ZScreenUtil.dp2px(1f)+0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, then its result is replaced, so layout_width and layout_height do not
        // change the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
