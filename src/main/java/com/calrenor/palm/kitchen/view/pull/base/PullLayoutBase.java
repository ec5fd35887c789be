/*
 * FrameLayout that reveals header or footer PullView views laid out at its top or bottom by
 * shifting its content child with translationY. The content is the first child that is not a pull
 * view. onInterceptTouchEvent chooses the header when the drag goes down and the content cannot
 * scroll up, or the footer when the drag goes up and the content cannot scroll down. onTouchEvent
 * then moves the content at half the finger speed and reports progress to the PullView. On release
 * past the view's height, the layout enters the working state, holds the offset and calls the
 * listener. Otherwise, or later through finishPull, the content animates back. mWorking blocks
 * drags until finishPull.
 */
package com.calrenor.palm.kitchen.view.pull.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拉布局：内容（布局里的子控件）到顶后下拉显示头部，到底后上拉显示尾部；
 * 松手时拉过阈值则进入刷新/加载状态并通知 OnPullListener，finishPull 后复位。
 * 头部、尾部的外观由 addPullView 加入的 PullView 提供。
 */
public class PullLayoutBase extends FrameLayout {

    /**
     * The content moves half as far as the finger: a 100px drag shifts it by 50px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final List<PullView> mPullViews = new ArrayList<>();
    private OnPullListener mListener;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * The pull view currently shown, or null when idle.
     */
    private PullView mActive;
    private boolean mWorking;

    public PullLayoutBase(Context context) {
        this(context, null);
    }

    public PullLayoutBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPullView(PullView pullView) {
        // The view is aligned to the top for a header and to the bottom for a footer. It stays
        // hidden until a pull reveals it.
        View view = pullView.createView(getContext(), this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                pullView.isHeader() ? Gravity.TOP : Gravity.BOTTOM);
        addView(view, lp);
        // Stored so getContent can tell pull views from the content, and so its height can serve
        // as the release threshold.
        pullView.mView = view;
        mPullViews.add(pullView);
        view.setVisibility(INVISIBLE);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    /**
     * 刷新或加载结束后调用，头部、尾部复位
     */
    public void finishPull() {
        // Cleared first so drags are accepted again.
        mWorking = false;
        if (mActive != null) {
            mActive.onReset();
            mActive.mView.setVisibility(INVISIBLE);
            mActive = null;
        }
        View content = getContent();
        if (content != null) {
            // The content slides back to its resting place over 200ms.
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * 显示头部（或尾部）的刷新中状态，直到 finishPull
     */
    public void showWorking(boolean header) {
        View content = getContent();
        PullView pullView = find(header);
        if (content == null || pullView == null) {
            return;
        }
        mWorking = true;
        mActive = pullView;
        mActive.mView.setVisibility(VISIBLE);
        mActive.onWorking();
        // The height is read as currently laid out. A view not yet measured has height 0, so the
        // content stays put.
        int height = mActive.mView.getHeight();
        // A header pushes the content down, and a footer pushes it up.
        content.setTranslationY(header ? height : -height);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isPullView = false;
            for (PullView pullView : mPullViews) {
                // A child counts as a pull view if it matches any of them.
                isPullView |= pullView.mView == child;
            }
            if (!isPullView) {
                return child;
            }
        }
        return null;
    }

    private PullView find(boolean header) {
        for (PullView pullView : mPullViews) {
            if (pullView.isHeader() == header) {
                return pullView;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // While working, every touch goes straight to the content.
        if (content == null || mWorking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop applies to the whole movement.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    PullView pullView = null;
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        pullView = find(true);
                    } else if (dy < 0 && !content.canScrollVertically(1)) {
                        pullView = find(false);
                    }
                    if (pullView != null) {
                        mActive = pullView;
                        mActive.mView.setVisibility(VISIBLE);
                        // Resetting mLastY keeps the slop distance out of the first move in
                        // onTouchEvent.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        // With no active pull, events get FrameLayout's default handling.
        if (mActive == null || content == null || mWorking) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = content.getTranslationY() + (event.getY() - mLastY) * DRAG_RATE;
                // The clamp keeps a header pull from crossing to the other side. For example,
                // translation 30 plus a move of -80 at half rate gives -10, which is clamped to 0.
                y = mActive.isHeader() ? Math.max(0, y) : Math.min(0, y);
                mLastY = event.getY();
                content.setTranslationY(y);
                // Ready when the pulled distance reaches the pull view's own height, for example
                // the 50dp of a TextPullView.
                mActive.onPull(Math.abs(y), Math.abs(y) >= mActive.mView.getHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int height = mActive.mView.getHeight();
                // The height check keeps a zero-height view from triggering working at once.
                if (Math.abs(content.getTranslationY()) >= height && height > 0) {
                    mWorking = true;
                    content.animate().translationY(mActive.isHeader() ? height : -height).setDuration(200).start();
                    mActive.onWorking();
                    if (mListener != null) {
                        if (mActive.isHeader()) {
                            mListener.onPullDownRefresh();
                        } else {
                            mListener.onPullUpLoad();
                        }
                    }
                } else {
                    finishPull();
                }
                return true;
        }
        // Any other event during an active pull is consumed.
        return true;
    }

    public interface OnPullListener {
        void onPullDownRefresh();

        void onPullUpLoad();
    }

    /**
     * 头部或尾部的外观
     */
    public abstract static class PullView {
        /**
         * Assigned by addPullView, and read by the layout for visibility and height.
         */
        View mView;

        public abstract boolean isHeader();

        public abstract View createView(Context context, PullLayoutBase parent);

        /**
         * @param distance 拉出距离
         * @param ready    松手即可刷新/加载
         */
        public abstract void onPull(float distance, boolean ready);

        public abstract void onWorking();

        public abstract void onReset();
    }

    /**
     * 文字提示当前状态的头部/尾部
     */
    public abstract static class TextPullView extends PullView {
        private final boolean mHeader;
        private final String mPullText;
        private final String mReadyText;
        private final String mWorkingText;
        private TextView mTextView;

        /**
         * The texts are shown while pulling, once the release threshold is reached, and while
         * working.
         */
        protected TextPullView(boolean header, String pullText, String readyText, String workingText) {
            mHeader = header;
            mPullText = pullText;
            mReadyText = readyText;
            mWorkingText = workingText;
        }

        @Override
        public boolean isHeader() {
            return mHeader;
        }

        @Override
        public View createView(Context context, PullLayoutBase parent) {
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            // The fixed 50dp height is also the pull distance needed to trigger working.
            mTextView.setHeight(ZScreenUtil.dp2px(50));
            // Starts out showing the pull text.
            onReset();
            return mTextView;
        }

        @Override
        public void onPull(float distance, boolean ready) {
            mTextView.setText(ready ? mReadyText : mPullText);
        }

        @Override
        public void onWorking() {
            mTextView.setText(mWorkingText);
        }

        @Override
        public void onReset() {
            mTextView.setText(mPullText);
        }
    }
}
