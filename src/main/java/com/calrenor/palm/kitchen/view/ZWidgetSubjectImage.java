/*
 * Image view as wide as the screen, with a width-to-height ratio of 1080:363. Both values are
 * computed once at construction and forced on every measure.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.utils.ZComUtil;

/**
 * 宽为屏幕宽度、宽高比1080:363的图片
 */
public class ZWidgetSubjectImage extends AppCompatImageView {
    private int width;
    private int height;

    public ZWidgetSubjectImage(Context context) {
        super(context);
        init();
    }

    public ZWidgetSubjectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZWidgetSubjectImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        width = (int) (ZComUtil.getScreenWidth()+0.5f);
        // A 1080 px screen gives 1080 * 363 / 1080 = 363 px; a 720 px screen gives 720 * 363 /
        // 1080 = 242, rounded by the 0.5.
        height = (int) (width*363f / 1080f+0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, and its size is then replaced by the fixed values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
