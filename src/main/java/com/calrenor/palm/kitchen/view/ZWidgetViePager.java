/*
 * Extends the ConvenientBanner carousel and computes at construction a screen-wide width and a
 * height in a 363:1080 ratio, while onMeasure leaves sizing to the superclass.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calrenor.palm.kitchen.utils.ZComUtil;

public class ZWidgetViePager<T> extends ConvenientBanner<T> {
    private int width;
    private int height;
    public ZWidgetViePager(Context context) {
        super(context);
        init();
    }

    public ZWidgetViePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        width = (int) (ZComUtil.getScreenWidth() + 0.5f);
        // Rounded to the nearest pixel: a 1080px width gives 363, and 720 gives 242.
        height = (int) (width * 363f / 1080f + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
