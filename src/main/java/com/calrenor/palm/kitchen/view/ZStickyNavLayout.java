/*
 * Vertical LinearLayout whose first child is a header that scrolls away, and whose last child is
 * content measured to fill exactly the space left below the middle children and the sticky offset.
 * Once the header is gone, the middle children and the content fill the viewport. The scroll
 * position is this view's own scrollY. scrollTo clamps it to 0..getMaxScroll, reports it to the
 * listener and fires onTopHiddenChanged when the header crosses fully hidden.
 * onInterceptTouchEvent takes a vertical drag over when shouldScrollSelf says the layout, not the
 * inner list, should move. onTouchEvent then drags and flings with the OverScroller, which
 * computeScroll advances frame by frame.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.calrenor.palm.kitchen.R;

/**
 * 吸顶布局（竖直）：第一个子控件为头部，最后一个为内容（ViewPager 或列表），中间的（如页签）在头部滑出后吸顶。
 * 头部未完全滑出时由本布局整体滚动；滑出后由内容里的列表滚动，列表回到顶部再下拉时头部重新滑入。
 * ViewPager 的页面里以 id_stickynavlayout_innerscrollview（没有时取第一个可滚动控件）为滚动列表。
 */
public class ZStickyNavLayout extends LinearLayout {

    private OnScrollChangeListener mScrollListener;

    /**
     * Caller-set extra offset. It is added to mToolBarOffset to give the sticky position.
     */
    private int mOffsetTop;
    /**
     * Action bar height, taken from the theme only when the bar overlays content. Otherwise it is
     * zero.
     */
    private int mToolBarOffset;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private float mLastY;
    private boolean mDragging;

    public ZStickyNavLayout(Context context) {
        this(context, null);
    }

    public ZStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // 标题栏悬浮在内容之上时，吸顶位置要让出标题栏高度
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay, R.attr.actionBarSize});
        if (ta.getBoolean(0, false)) {
            mToolBarOffset = ta.getDimensionPixelSize(1, 0);
        }
        ta.recycle();
    }

    /**
     * 设置吸顶时距顶部的偏移（如状态栏高度）
     */
    public void setOffsetTopView(int offsetTop) {
        mOffsetTop = offsetTop;
        requestLayout();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    /**
     * Distance from the top of this view at which the middle children stop. For example, an offset
     * of 72 plus a bar of 168 gives 240.
     */
    private int getStickyTop() {
        return mOffsetTop + mToolBarOffset;
    }

    /**
     * 头部可滚动的最大距离
     */
    protected int getMaxScroll() {
        // With fewer than two children there is nothing to stick. A result of 0 also disables
        // self-scrolling in shouldScrollSelf.
        if (getChildCount() < 2) {
            return 0;
        }
        // For example, a 600px header with sticky top 240 can scroll 360px. A header shorter than
        // the sticky top gives 0.
        return Math.max(0, getChildAt(0).getMeasuredHeight() - getStickyTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        int middle = 0;
        // Middle children are those between the first and last. GONE ones take no height.
        for (int i = 1; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                middle += child.getMeasuredHeight();
            }
        }
        // 内容高度 = 可见高度 - 吸顶部分，头部滑出后内容正好填满
        View content = getChildAt(count - 1);
        // For example, with measured height 1920, middle 120 and sticky top 240, the content gets
        // 1560.
        int contentHeight = Math.max(0, getMeasuredHeight() - middle - getStickyTop());
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        // Total height is header plus middle plus content, for example 600 + 120 + 1560 = 2280.
        // This is taller than the visible area, and the extra is exactly what scrolls.
        setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() + middle + contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A relayout can shrink the header and with it the maximum. The clamp keeps the scroll
        // position inside the new range.
        if (getScrollY() > getMaxScroll()) {
            scrollTo(0, getMaxScroll());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getMaxScroll();
        // Every scroll path (drag, fling, relayout) goes through this clamp, so scrollY never
        // leaves 0..max.
        y = Math.max(0, Math.min(max, y));
        if (y != getScrollY()) {
            // Taken before scrolling so a change in hidden state can be detected afterwards.
            boolean wasHidden = isTopHidden();
            super.scrollTo(x, y);
            if (mScrollListener != null) {
                // For example, y 180 of max 360 gives ratio 0.5. A max of 0 reports 0 instead of
                // dividing by zero.
                mScrollListener.onScroll(max == 0 ? 0 : y * 1f / max, y);
            }
            if (wasHidden != isTopHidden()) {
                onTopHiddenChanged(isTopHidden());
            }
        }
    }

    public boolean isTopHidden() {
        // Requires a positive maximum, so a layout with nothing to scroll never counts as hidden.
        return getMaxScroll() > 0 && getScrollY() >= getMaxScroll();
    }

    /**
     * 头部完全滑出或重新出现
     */
    protected void onTopHiddenChanged(boolean hidden) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling, so the header stays where the finger caught
                // it.
                mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // Takes the gesture only after the touch slop and only when the layout itself
                // should move. Resetting mLastY here keeps the slop distance out of the first drag
                // step in onTouchEvent.
                if (Math.abs(dy) > mTouchSlop && shouldScrollSelf(dy)) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * @param dy 手指移动距离，正为下拉
     */
    private boolean shouldScrollSelf(float dy) {
        if (getMaxScroll() == 0) {
            return false;
        }
        // A finger moving up scrolls the layout until the header is fully hidden. After that the
        // inner list gets the gesture.
        if (dy < 0) {
            return !isTopHidden();
        }
        View target = findScrollTarget();
        // A finger moving down is taken only when the header is partly scrolled out and the inner
        // list is at its top, or no list is found. Otherwise the list scrolls first.
        boolean innerAtTop = target == null || !target.canScrollVertically(-1);
        return getScrollY() > 0 && innerAtTop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on first use and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Returning true for down keeps the rest of the gesture coming here when no child
                // consumes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // When events arrive without an interception, dragging starts only after the slop.
                // After an interception, mDragging is already true.
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving down (positive dy) lowers scrollY, which brings the header
                    // back in.
                    scrollTo(0, (int) (getScrollY() - dy));
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity is in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        // The velocity is negated because a finger moving up gives a negative
                        // value, while scrollY must increase. The fling is bounded to
                        // 0..getMaxScroll.
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getMaxScroll());
                        postInvalidateOnAnimation();
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void recycleTracker() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame of a fling goes through scrollTo, so the clamp, the listener and the
        // hidden-state hook all apply.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * 当前显示的内容里的滚动列表
     */
    private View findScrollTarget() {
        if (getChildCount() < 2) {
            return null;
        }
        // The content is always the last child.
        View content = getChildAt(getChildCount() - 1);
        if (content instanceof ViewPager) {
            ViewPager pager = (ViewPager) content;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The page whose left edge equals the pager's scrollX is the one on screen.
                // Off-screen pages are skipped.
                if (page.getLeft() == pager.getScrollX()) {
                    View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                    // Without the dedicated id, the first scrollable view found depth-first is
                    // used.
                    return inner != null ? inner : findScrollable(page);
                }
            }
            return null;
        }
        return findScrollable(content);
    }

    private static View findScrollable(View view) {
        // Subtrees that are not VISIBLE are never searched.
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        // The first match in depth-first order is returned, even if later siblings also scroll.
        if (view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface OnScrollChangeListener {
        /**
         * @param ratio   头部滑出比例 0~1
         * @param scrollY 当前滑动距离
         */
        void onScroll(float ratio, int scrollY);
    }
}
