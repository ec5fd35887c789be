/*
 * Horizontal tab strip driven by a ViewPager. setViewPager registers an internal page-change
 * listener and builds one TextView per adapter page, with a thin separator View between
 * neighbours, so page n sits at child index 2n. Scroll callbacks store the page and scroll
 * fraction and invalidate; onDraw then draws full-width top and bottom lines and slides an
 * indicator from the current tab toward the next, recolouring tab texts by selection. Tapping a
 * tab selects its page, and a caller's listener set through setViewPagerOnChangeListener receives
 * every forwarded callback.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

public class ZMsgTabLayout extends LinearLayout {

    private final int DEFAULT_INDICATOR_COLOR = 0xFFF2682A;
    private final int DEFAULT_DIVIDER_COLOR = 0xFF000000;
    private final int DEFAULT_TEXT_SIZE = 14;
    private final int DEFAULT_TEXT_PADDING = 12;
    private final int DEFAULT_DIVIDER_WIDTH = 1;

    /**
     * Indicator and bottom-line heights are in dp here; the constructor multiplies them by screen
     * density to get pixels.
     */
    private final int DEFAULT_INDICATOR_HEIGHT = 3;
    private final float DEFAULT_BOTTOM_LINE_HEIGHT = 0.5f;
    private final int DEFAULT_DIVIDER_MARGIN = 8;

    private final int DEFAULT_BOTTOM_LINE_COLOR = 0xffd2d2d2;

    private int mIndicatorColor = DEFAULT_INDICATOR_COLOR;
    private int mDividerColor = DEFAULT_DIVIDER_COLOR;
    private int mDividerMargin = DEFAULT_DIVIDER_MARGIN;
    private int mBottomLineColor = DEFAULT_BOTTOM_LINE_COLOR;

    private float mBottomLineHeight = DEFAULT_BOTTOM_LINE_HEIGHT;
    private int mIndicatorHeight = DEFAULT_INDICATOR_HEIGHT;
    private int mDividerWidth = DEFAULT_DIVIDER_WIDTH;
    private int mTextSize;
    private int mTextColor;
    //两个基本的画笔
    private Paint mIndicatorPaint;
    private Paint mBottomPaint;

    /**
     * Page index, not child index; onDraw doubles it to reach the tab because separators sit
     * between tabs.
     */
    private int mSelectedPosition;
    /**
     * Fraction from 0 toward 1 scrolled past mSelectedPosition toward the next page, as reported
     * by onPageScrolled.
     */
    private float mSelectionOffset;

    private TabItemName mItemName;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Kept as one final instance so setViewPager can remove exactly this listener from a previous
     * pager.
     */
    private final InternalViewPagerChange mPageChangeListener = new InternalViewPagerChange();

    private Paint mDividerPaint;

    /**
     * The pager's adapter must implement this; populateTabLayout casts the adapter to it to get
     * each tab's label.
     */
    public interface TabItemName {
        String getTabName(int position);
    }

    public ZMsgTabLayout(Context context) {
        this(context, null);
    }

    public ZMsgTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMsgTabLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Density conversion happens before reading attributes so XML values, already in pixels,
        // overwrite these.
        mIndicatorHeight = (int) (DEFAULT_INDICATOR_HEIGHT * ZScreenUtil.getDensity());
        mBottomLineHeight = DEFAULT_BOTTOM_LINE_HEIGHT * ZScreenUtil.getDensity();

        TypedArray obtainAttributes = context.obtainStyledAttributes(attrs, R.styleable.ZTabLayout);
        int indexCount = obtainAttributes.getIndexCount();

        // getIndexCount and getIndex cover only attributes actually set, so unset ones keep their
        // field initial values, for example mTextSize stays 0.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainAttributes.getIndex(i);
            switch (index) {
            case R.styleable.ZTabLayout_tl_bottom_line_color:
                mBottomLineColor = obtainAttributes.getColor(index, DEFAULT_BOTTOM_LINE_COLOR);
                break;
            case R.styleable.ZTabLayout_tl_bottom_line_height:
                mBottomLineHeight = (int) obtainAttributes.getDimension(index, DEFAULT_BOTTOM_LINE_HEIGHT * ZScreenUtil.getDensity());
                break;
            case R.styleable.ZTabLayout_tl_divider_width:
                mDividerWidth = (int) obtainAttributes.getDimension(index, DEFAULT_DIVIDER_WIDTH * ZScreenUtil.getDensity());
                break;
            case R.styleable.ZTabLayout_tl_divider_color:
                mDividerColor = obtainAttributes.getColor(index, DEFAULT_DIVIDER_COLOR);
                break;
            case R.styleable.ZTabLayout_tl_divider_margin:
                mDividerMargin = (int) obtainAttributes.getDimension(index, DEFAULT_DIVIDER_MARGIN * ZScreenUtil.getDensity());
                break;
            case R.styleable.ZTabLayout_tl_indicator_color:
                mIndicatorColor = obtainAttributes.getColor(index, DEFAULT_INDICATOR_COLOR);
                break;
            case R.styleable.ZTabLayout_tl_indicator_height:
                mIndicatorHeight = (int) obtainAttributes.getDimension(index, DEFAULT_INDICATOR_HEIGHT * ZScreenUtil.getDensity());
                break;
            case R.styleable.ZTabLayout_tl_textColor:
                mTextColor = obtainAttributes.getColor(index, getContext().getResources().getColor(R.color.main_color_1));
                break;
            case R.styleable.ZTabLayout_tl_textSize:
                mTextSize = (int) obtainAttributes.getDimension(index, getResources().getDimension(R.dimen.main_text_54));
                break;
            }
        }
        ZLogUtil.v("zgy", "============mTextSize===============" + mTextSize);
        // The TypedArray must be recycled once its values are copied into fields.
        obtainAttributes.recycle();
        initView();
    }

    private void initView() {
        // LinearLayout, as a ViewGroup, skips its own drawing by default, so onDraw would never
        // run without this.
        setWillNotDraw(false);

        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(mIndicatorColor);

        mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomPaint.setColor(mBottomLineColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No children exist until setViewPager has populated the tabs.
        if (getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // 获取选中的view的viewLeft,viewRight
        View currentView = getChildAt(mSelectedPosition * 2);
        int left = currentView.getLeft();
        int right = currentView.getRight();

        // 如果有偏移，更具偏移量和之前左边画线的偏移量的位置画线
        if (mSelectionOffset > 0f) {
            View nextTab = getChildAt(mSelectedPosition * 2 + 2);
            // Linear interpolation between the two tabs: with offset 0.25, current left 0 and next
            // left 200, left becomes 0.75 × 0 + 0.25 × 200 = 50; right follows the same rule.
            left = (int) (mSelectionOffset * nextTab.getLeft() + (1.0f - mSelectionOffset) * left);
            right = (int) (mSelectionOffset * nextTab.getRight() + (1.0f - mSelectionOffset) * right);
        }

        //画最上面和最下面的线
        canvas.drawRect(0, 0, getWidth(), mBottomLineHeight, mBottomPaint);

        canvas.drawRect(0, height - mBottomLineHeight, getWidth(), height, mBottomPaint);

        // 画Indicator
        int mIndicatorMarginLeft = (int) (currentView.getMeasuredWidth() / 4.0);

        canvas.drawRect(left + mIndicatorMarginLeft, height - mIndicatorHeight,
                right - mIndicatorMarginLeft,
                height, mIndicatorPaint);

        // 设置选中和未选中标签的文字颜色
        for (int i = 0; i < this.getChildCount(); i += 2) {
            View view = getChildAt(i);
            if (mSelectedPosition * 2 == i) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.main_she_qu_color_1));
                }
            } else {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.main_she_qu_color_2));
                }
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.removeAllViews();
        if (viewPager == null) {
            throw new RuntimeException("ViewPager不能为空");
        }
        // Detaching from the previous pager stops it from moving this strip's indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // The pager's adapter must already be set, since populateTabLayout reads its count and
        // labels.
        populateTabLayout();
    }

    public void setViewPagerOnChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * 根据 ViewPager 的适配器填充标签，标签之间插入分割线
     */
    private void populateTabLayout() {
        PagerAdapter adapter = mViewPager.getAdapter();
        TabOnClickListener listener = new TabOnClickListener();
        // Throws ClassCastException when the adapter does not implement TabItemName.
        mItemName = (TabItemName) adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            String tabItemName = mItemName.getTabName(i);
            TextView tabItem = createDefaultTabView(getContext());
            tabItem.setOnClickListener(listener);
            tabItem.setText(tabItemName);
            addView(tabItem);
            // Separators go only between tabs, so N pages give 2N − 1 children.
            if (i != adapter.getCount() - 1) {
                addView(createLineView(getContext()));
            }
        }
    }

    /**
     * 创建默认的内容
     */
    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 shares the remaining width equally among tabs, while each
        // separator keeps its fixed width.
        textView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        // When mTextSize is positive, its pixel size is applied after this and takes effect over
        // the sp default.
        textView.setTextColor(mTextColor);
        // When set, this pixel size is applied after the sp size, so it is the one that takes effect.
        if (mTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        return textView;
    }

    private View createLineView(Context context) {
        View view = new View(context);

        ZLogUtil.d("zgx", "mBottomLineHeight=============" + (int) (mBottomLineHeight + mIndicatorHeight));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ZScreenUtil.dp2px(1), LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = layoutParams.bottomMargin = (int) (mBottomLineHeight + mIndicatorHeight) * 2;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.main_color_line));
        return view;
    }

    /**
     * 页面切换的时候设置画线的位置
     *
     * @param position
     * @param offset
     */
    private void viewPagerChange(int position, float offset) {
        // Only stores state; the invalidate makes onDraw read these fields and redraw the
        // indicator.
        this.mSelectedPosition = position;
        this.mSelectionOffset = offset;
        invalidate();
    }

    private class InternalViewPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only this callback moves the indicator; a new page is reflected through its position
            // argument as the scroll settles.
            viewPagerChange(position, positionOffset);
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Linear search finds the clicked tab's child index, which is always even because only
            // tabs get this listener.
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    // 标签与分割线交替排列，子 view 下标除以 2 即页码
                    mViewPager.setCurrentItem(i / 2);
                    return;
                }
            }
        }
    }

}
