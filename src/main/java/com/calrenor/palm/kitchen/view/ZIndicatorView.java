/*
 * Draws one grey dot per adapter page plus one main-colour dot whose x follows the pager's
 * position and swipe offset. The page count drives both the measured width and the drawing, and it
 * is 0 until setViewPager is called.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 圆点页码指示器：每页一个圆点，当前页为主色，跟随 ViewPager 滑动。
 */
public class ZIndicatorView extends View {

    private static final int COLOR_NORMAL = 0xffd8d8d8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * mPosition and mOffset copy the pager's scroll state; the offset is the fraction toward the
     * next page.
     */
    private int mPosition;
    private float mOffset;

    /**
     * Dot radius and the gap between dots, converted from dp to pixels in the constructor.
     */
    private int mRadius;
    private int mSpace;

    public ZIndicatorView(Context context) {
        this(context, null);
    }

    public ZIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = ZScreenUtil.dp2px(3.5f);
        mSpace = ZScreenUtil.dp2px(10);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Taken from the pager up front so the highlighted dot is right before any scroll event.
        mPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mOffset = 0;
                invalidate();
            }
        });
        // Measures again because the page count, and with it the width, has just become known.
        requestLayout();
        invalidate();
    }

    /**
     * 0 when there is no pager or no adapter, which makes onMeasure size only the padding and
     * onDraw draw nothing.
     */
    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots plus the gaps between them, then padding. Three dots of radius 7 with a 20px gap
        // need 3 * 14 + 2 * 20 = 82px. resolveSize then applies the parent's constraint.
        int width = count * mRadius * 2 + Math.max(0, count - 1) * mSpace + getPaddingLeft() + getPaddingRight();
        int height = mRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int step = mRadius * 2 + mSpace;
        // Centres the row of dots and moves to the first centre. In a 100px view with three dots
        // and step 34, the row is 102 - 20 = 82px wide, so the first centre is 9 + 7 = 16 and the
        // others are at 50 and 84.
        float startX = (getWidth() - (count * step - mSpace)) / 2f + mRadius;
        float cy = getHeight() / 2f;
        mPaint.setColor(COLOR_NORMAL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mPaint);
        }
        mPaint.setColor(getResources().getColor(R.color.main_color));
        // The active dot slides between slots: position 1 with offset 0.5 puts it at 16 + 1.5 * 34
        // = 67.
        canvas.drawCircle(startX + (mPosition + mOffset) * step, cy, mRadius, mPaint);
    }
}
