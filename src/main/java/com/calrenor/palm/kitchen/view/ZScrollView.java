/*
 * Hosts a sticky ZTabLayout (found by id sticky_tab) above a scrollable target view and decides,
 * per drag, whether this ScrollView or the target gets the move. onScrollChanged keeps the current
 * offset in mScrollDistance. Interception stops once that offset reaches the tab's top minus the
 * toolbar height, so further moves go to the target. dispatchTouchEvent injects one synthetic
 * ACTION_DOWN at each handover so the new receiver starts a fresh gesture. setTarget must be
 * called before any touch arrives, because every touch path asks the target whether it can scroll.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

public class ZScrollView extends ScrollView {

    private boolean mCanScrollDown = true;
    private boolean mCanScrollUp = true;

    private ZTabLayout mStickyTab;
    private OnScrollChangeListener mScrollListener;
    private int mScrollDistance;

    private int mInterceptInitY;
    private int mDispatchInitY;
    private int mStickyHeight;
    private int mToolHeight;

    private View mTarget;

    public ZScrollView(Context context) {
        this(context, null);
    }

    public ZScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes actually set in XML are visited, so mToolHeight stays 0 when
        // zsv_toolHeight is absent; the action-bar dimension is only the fallback inside
        // getDimension.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZScrollView);
        int count = typedArray.getIndexCount();
        for (int i=0; i<count; i++) {
            int attrID = typedArray.getIndex(i);

            switch (attrID) {
                // tool bar height attribute
                case R.styleable.ZScrollView_zsv_toolHeight:
                    mToolHeight = (int) typedArray.getDimension(attrID, getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
                    break;
            }
        }
        typedArray.recycle();
    }

    public void setTarget(View target) {
        this.mTarget = target;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Waits for the first pre-draw, when the tab has been measured, and unregisters itself so
        // the tab-plus-toolbar height is taken once; returning false cancels that draw pass.
        mStickyTab.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mStickyTab.getViewTreeObserver().removeOnPreDrawListener(this);
                mStickyHeight = mStickyTab.getMeasuredHeight() + mToolHeight;
                ZLogUtil.v("zgy", "=======onAttachedToWindow====mStickyHeight=======" + mStickyTab.getMeasuredHeight());
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a ZTabLayout with this id: onAttachedToWindow, canScrollUp,
        // getHeaderHeight and setViewPageHeight all dereference it. bringToFront keeps the tab
        // drawn above its siblings.
        mStickyTab = (ZTabLayout) findViewById(R.id.sticky_tab);
        mStickyTab.bringToFront();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        scrollToNewPosition(t, oldt);
    }

    private void scrollToNewPosition(int posY, int lastY) {
        // Only the new Y offset is kept; onInterceptTouchEvent and canScrollUp compare it against
        // the tab position.
        mScrollDistance = posY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInterceptInitY = (int) ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int curY = (int) ev.getY();
            boolean canMoveDown = curY - mInterceptInitY  > 0;

            // When the target is already at its top and the finger moves down, the ScrollView's
            // normal interception runs, so the outer content can scroll back to show the header.
            if (!canChildScrollDown() && canMoveDown) {
                return super.onInterceptTouchEvent(ev);
            }
            // Once the header is scrolled away, this view never intercepts and the target receives
            // the drag.
            if (mScrollDistance >= topHeight()) {
                return false;
            }
            // Moving the baseline on every move makes the direction test compare against the
            // previous move, not the original press.
            mInterceptInitY = curY;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int topHeight() {

        // This is the scroll offset at which the tab sits just under the toolbar, e.g. tab top 600
        // and toolbar 112 give 488.
        return  getHeaderHeight() - mToolHeight;
    }

    /**
     * Direction -1 asks whether the target still has content above, i.e. it is not at its top.
     * mTarget must be set first.
     */
    public boolean canChildScrollDown() {
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                // Below API 14 a list counts as scrolled if its first visible item is past
                // position 0 or the first child's top is above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    private boolean canScrollUp() {
        // Equivalent to mScrollDistance < topHeight(): true while part of the header is still
        // visible, e.g. offset 300 against 488.
        return (mScrollDistance - (mStickyTab.getTop() - mToolHeight)) < 0;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    // When the scroll direction hands over between child and this view, a synthetic ACTION_DOWN restarts the gesture
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The one-shot flags are re-armed here, so each kind of synthetic DOWN fires at most once
        // until the target leaves its top or the header reappears.
        boolean canDownScroll = canChildScrollDown();
        if (canDownScroll) {
            mCanScrollDown = true;
        }
        if (canScrollUp()) {
            mCanScrollUp = true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDispatchInitY = (int) ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int curY = (int) ev.getY();
            boolean canMoveDown = curY - mDispatchInitY > 0;

            // Target at its top, finger moving down, header fully collapsed: the gesture is
            // restarted so this ScrollView takes over.
            if (!canChildScrollDown() && canMoveDown && !canScrollUp()) {
                // obtain copies the event, and the copy is recycled on both paths even when it was
                // not dispatched.
                MotionEvent m1 = MotionEvent.obtain(ev);
                if (mCanScrollDown) {
                    m1.setAction(MotionEvent.ACTION_DOWN);
                    mCanScrollDown = false;
                    super.dispatchTouchEvent(m1);
                }
                m1.recycle();
            }else if (!canMoveDown && !canScrollUp()){
                MotionEvent m1 = MotionEvent.obtain(ev);
                if (mCanScrollUp) {
                    m1.setAction(MotionEvent.ACTION_DOWN);
                    mCanScrollUp = false;
                    super.dispatchTouchEvent(m1);
                }
                m1.recycle();
            }
            mDispatchInitY = curY;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setViewPageHeight(ViewPager pager, int headerHeight) {
        ZLogUtil.v("zgy", "======dy=========" + headerHeight);
        ZLogUtil.v("zgy", "======mToolHeight=========" + mToolHeight);
        // The pager fills the screen below the status bar, toolbar, header and tab, e.g. 1920 - 72
        // - 112 - 400 - 120 = 1216. The tab must already be measured, or its height counts as 0.
        int height = ZScreenUtil.getScreenHeightPixels()
                - ZComUtil.getStatusBarHeight(getContext())
                - mToolHeight - headerHeight - mStickyTab.getMeasuredHeight();

        // The pager must sit in a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams paramsPager = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        paramsPager.height = height;
        pager.setLayoutParams(paramsPager);
    }

    public void setItemScroll(int offSet) {
        // scrollTo goes through onScrollChanged, so mScrollDistance follows the new offset.
        scrollTo(0, offSet);
    }

    private int getHeaderHeight() {
        // The top is measured in the tab's parent coordinates.
        return mStickyTab.getTop();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    public interface OnScrollChangeListener {
        void onScroll(float offSet, int height);
    }
}
