/*
 * Builds one text tab per adapter page inside a horizontal LinearLayout and keeps the tabs in step
 * with a ViewPager. setViewPager has to run first, because notifyDataSetChanged reads both the
 * adapter and the pager. It registers a data-set observer and a page-change listener, then builds
 * the tabs. Scroll callbacks record the page position and the fractional offset. scrollToChild
 * uses these to keep the active tab centred, and onDraw uses them to slide the indicator between
 * two tabs. Selection callbacks only recolour the tab texts.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 可横向滑动的页签栏：页签文字取自 ViewPager 适配器的 getPageTitle，
 * 点击页签切换页面，指示条跟随页面滑动，当前页签文字为主色。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * ARGB colour of the thin full-width baseline: black at low alpha, so it reads as a faint grey
     * over any background.
     */
    private static final int COLOR_UNDERLINE = 0x1a000000;

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    /**
     * mCurrentPosition and mCurrentOffset follow the live swipe, and the offset runs from 0 toward
     * 1 on the way to the next page. mSelectedPosition changes only when a page is selected and
     * decides which text is highlighted.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mSelectedPosition;

    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mTabPadding;
    private int mIndicatorColor;
    private int mTextColor;

    /**
     * Rebuilds every tab whenever the registered adapter reports a change, so titles and count
     * stay current.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip width when the tabs are narrower than
        // it. ViewGroups skip onDraw by default, so clearing will-not-draw is what lets the
        // underline and indicator appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Converted to pixels once here. mTabPadding is also subtracted in onDraw so that the
        // indicator spans only a tab's text area, not its padding.
        mIndicatorHeight = ZScreenUtil.dp2px(2);
        mUnderlineHeight = ZScreenUtil.dp2px(1);
        mTabPadding = ZScreenUtil.dp2px(24);
        mIndicatorColor = getResources().getColor(R.color.main_color);
        mTextColor = getResources().getColor(R.color.main_color_1);
    }

    public void setUnderlineHeight(int underlineHeight) {
        mUnderlineHeight = underlineHeight;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setPadding(mTabPadding, 0, mTabPadding, 0);
        }
    }

    public void setViewPager(ViewPager pager) {
        // Detach from the previous adapter so its later changes no longer rebuild this strip.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mViewPager = pager;
        mAdapter = pager.getAdapter();
        if (mAdapter == null) {
            throw new IllegalStateException("setViewPager: 先给 ViewPager 设置适配器");
        }
        mAdapter.registerDataSetObserver(mObserver);
        // onPageScrolled reports the left page and how far the swipe has moved toward the next
        // one. The strip stores both values, scrolls, and redraws the indicator on every frame.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles, snap to the current item with zero offset. This corrects
                // any fractional position left by the last scroll frame.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToChild(mViewPager.getCurrentItem(), 0);
                }
            }
        });
        // Builds the tabs right away so the strip matches the pager before any scroll happens.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Tabs are recreated from scratch. Each new tab captures its own index in the final local
        // so that a click selects the matching page.
        mTabsContainer.removeAllViews();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mAdapter.getPageTitle(i);
            // A null title becomes an empty tab rather than being skipped, so tab index i always
            // matches page i.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Resets both positions to the pager's current item and clears the offset, so the
        // indicator and colours are correct without waiting for a scroll callback.
        mCurrentPosition = mSelectedPosition = mViewPager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles();
        invalidate();
    }

    /**
     * The selected tab gets the indicator colour; every other tab gets the normal text colour.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == mSelectedPosition ? mIndicatorColor : mTextColor);
        }
    }

    /**
     * Does nothing while tabs are missing or out of range. x centres the tab in the viewport. For
     * a 400px strip, a 100px tab at left 300 and offset 0.5: 300 + 50 - (400 - 100) / 2 = 200. A
     * negative x, as for the first tabs, is raised to 0.
     */
    private void scrollToChild(int position, float offset) {
        if (position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        int x = (int) (tab.getLeft() + offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or before any tabs exist, which also keeps
        // getChildAt below from returning null.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Drawn in content coordinates across the whole container width, so the baseline scrolls
        // along with the tabs.
        if (mUnderlineHeight > 0) {
            mPaint.setColor(COLOR_UNDERLINE);
            canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        }
        // Clamped to the last tab in case the stored position runs past the tab count.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft() + mTabPadding;
        float right = current.getRight() - mTabPadding;
        // Interpolates toward the next tab. With the current tab's text at 24..76, the next tab's
        // at 124..176 and offset 0.25, the indicator spans 49..101.
        if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += mCurrentOffset * (next.getLeft() + mTabPadding - left);
            right += mCurrentOffset * (next.getRight() - mTabPadding - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }
}
