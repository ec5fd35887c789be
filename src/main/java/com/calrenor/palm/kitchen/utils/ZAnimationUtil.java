/*
 * Animates a view's vertical translation as a bottom drawer, driven by a linearly interpolated
 * Scroller. The start methods seed the scroller and post this Runnable to the view's animation
 * frames. run then moves translationY each frame and reports slide progress. When the scroll ends
 * it reports opened or closed once, according to mIsOpen. mIsOpen is set when an animation starts,
 * not when it finishes. The view height is read at construction, or at the first pre-draw if the
 * view is not yet measured; mOffset shifts where the drawer comes to rest.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ZAnimationUtil implements Runnable {

    private Scroller mScroller;

    private final int DURATION = 250;

    private boolean mIsOpen;

    private int mViewHeight;

    private View mAnimationView;

    private OnBottomDrawerListener mDrawerListener;

    private float mOffset;

    public interface OnBottomDrawerListener {
        void onDrawerSlide(float offset, int translationY);

        void onDrawerOpened();

        void onDrawerClosed();
    }

    public void setOffset(float offset) {
        mOffset = offset;
    }


    public ZAnimationUtil(Context context, View view) {
        mScroller = new Scroller(context, new LinearInterpolator());
        mAnimationView = view;
        mViewHeight = mAnimationView.getMeasuredHeight();
        // An unmeasured view reports height 0, so the height is read at the next pre-draw. The
        // listener removes itself, and returning false cancels that frame's drawing pass.
        if (mViewHeight == 0) {
            mAnimationView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mAnimationView.getViewTreeObserver().removeOnPreDrawListener(this);

                    mViewHeight = mAnimationView.getMeasuredHeight();

                    return false;
                }
            });
        }
    }

    public void startHideAnimation(boolean isVP) {
        // The end position is the start plus dy. With isVP it is -(height+offset), above the
        // view's origin; otherwise it is height-offset below it. For translation 0, height 400 and
        // offset 50, the non-VP dy is 350.
        int dy = -(int) (ViewCompat.getTranslationY(mAnimationView) + mViewHeight + mOffset);
        if (!isVP) {
            dy = -(int) (ViewCompat.getTranslationY(mAnimationView) - mViewHeight + mOffset);
        }
        // Duration scales with the current translation relative to the height: translation 200 on
        // height 400 gives 125 ms. A translation of 0 gives 0, which falls back to 250 ms.
        int duration = (int) Math.abs(ViewCompat.getTranslationY(mAnimationView) * DURATION * 1.0f / mViewHeight);

        if (duration == 0) {
            duration = DURATION;
        }

        mScroller.startScroll(0, (int) ViewCompat.getTranslationY(mAnimationView), 0, dy, duration);
        ViewCompat.postOnAnimation(mAnimationView, this);

        mIsOpen = false;
    }

    public void startShawAnimation() {
        int y = (int) ViewCompat.getTranslationY(mAnimationView);
        int duration = Math.abs(DURATION);

        // Showing always scrolls from the current translation back to 0 over 250 ms.
        mScroller.startScroll(0, y, 0, -y, duration);
        ViewCompat.postOnAnimation(mAnimationView, this);
        mIsOpen = true;
    }

    public void openBottomDrawer() {
        // Guards only on mIsOpen, which flips as soon as an animation starts. Calling close while
        // an opening is still running therefore starts the hide from the current position.
        if (!mIsOpen) {
            startShawAnimation();
        }
    }

    public void closeBottomDrawer() {
        if (mIsOpen) {
            startHideAnimation(false);
        }
    }

    public boolean isDrawerOpen() {
        return mIsOpen;
    }

    public void abortAnimation() {
        mScroller.abortAnimation();
    }

    @Override
    public void run() {
        // While the scroller is still running, the runnable reposts itself for the next frame
        // before applying the new translation. Once it has finished, exactly one opened or closed
        // event follows.
        if (mScroller.computeScrollOffset()) {
            ViewCompat.postOnAnimation(mAnimationView, this);

            ViewCompat.setTranslationY(mAnimationView, mScroller.getCurrY());

            if (mDrawerListener != null) {
                // Progress is currY/(height-offset), computed in float because mOffset is a float.
                // With currY 175, height 400 and offset 50 this reports 0.5 and a remaining
                // distance of 175.
                mDrawerListener.onDrawerSlide(mScroller.getCurrY() / (mViewHeight - mOffset), (int) (mViewHeight - mOffset
                        - mScroller.getCurrY()));
            }
        } else {
            if (mDrawerListener != null) {
                if (mIsOpen) {
                    mDrawerListener.onDrawerOpened();
                } else {
                    mDrawerListener.onDrawerClosed();
                }
            }

        }
    }

    public void setDrawerListener(OnBottomDrawerListener listener) {
        mDrawerListener = listener;
    }
}
