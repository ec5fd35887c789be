/*
 * Centers a single ImageView holding a ZLoadingDrawable and exposes start, stop and pull-progress
 * controls. A pull fraction from 0.5 to 1 is rescaled so the dots converge, and hiding the view
 * stops the animation.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ZLoadingLayout extends LinearLayout {
    private ImageView mImageView;
    private ZLoadingDrawable mDrawable;

    public ZLoadingLayout(Context context) {
        super(context);
        initView();
    }

    public ZLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The drawable must be created before addView, since addView uses mImageView.
        setGravity(Gravity.CENTER);
        createLoading();
        addView(mImageView);
    }

    private void createLoading() {
        mDrawable = new ZLoadingDrawable(getContext(), this);
        mImageView = new ImageView(getContext());
        mImageView.setImageDrawable(mDrawable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void startAnimator() {
        // Zeroing the pull first makes breathing begin from the spread-out layout.
        mDrawable.setTranslate(0f);
        mDrawable.start();
    }

    public void stopAnimator() {
        mDrawable.stop();
        mDrawable.setTranslate(0f);
    }

    @Override
    public void setVisibility(int visibility) {
        // Stops before hiding, so the infinite animation does not keep running on an invisible
        // view.
        if (visibility == GONE || visibility == INVISIBLE) {
            mDrawable.stop();
        }
        super.setVisibility(visibility);
    }

    public void setTranslate(float fraction) {
        // Example: 0.75 becomes 0.5 and 0.4 becomes -0.2, which the clamp raises to 0.
        fraction = (fraction - 0.5f) * 2; // 0.5 ~ 1 to 0 ~ 1
        fraction = cling(0f, 1f, fraction);  // limit 0 ~ 1
        mDrawable.setTranslate(fraction);
    }

    private float cling(float min, float max, float value) {
        return Math.min(Math.max(min, value), max);
    }
}
