/*
 * Fades this header as the given controller layout scrolls. It does this by setting the header's
 * alpha from the scroll ratio the controller reports.
 */
package com.calrenor.palm.kitchen.view.StickyNavLayoutForListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.view.ZStickyNavLayout;

/**
 * 圈子信息头部：由吸顶布局控制，随滑出比例渐隐。
 */
public class TalentCircleInfoHeader extends LinearLayout {

    private StickyNavLayoutForListViewCircleInfo mControler;

    public TalentCircleInfoHeader(Context context) {
        super(context);
    }

    public TalentCircleInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The controller must be non-null, since a scroll listener is registered on it straight away.
     */
    public void setControler(StickyNavLayoutForListViewCircleInfo controler) {
        mControler = controler;
        mControler.setOnScrollChangeListener(new ZStickyNavLayout.OnScrollChangeListener() {
            @Override
            public void onScroll(float ratio, int scrollY) {
                // Alpha is the complement of the ratio: a ratio of 0.25 gives alpha 0.75, and a
                // ratio of 1 makes the header fully transparent.
                setAlpha(1f - ratio);
            }
        });
    }
}
