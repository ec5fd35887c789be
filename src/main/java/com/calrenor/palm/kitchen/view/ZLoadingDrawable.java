/*
 * Draws a three-dot loading indicator: a center circle and two side circles that either spread
 * apart or collapse inward from a pull fraction, or "breathe" by trading size and color between
 * the center and the sides. An Animation run on the parent view serves as a timer, passing its
 * interpolated time to the inner Ring as a scale. Each repeat flips the Ring's strong flag so
 * growth alternates direction. Ring redraws go through a Drawable.Callback that calls this
 * drawable's invalidateSelf.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;

public class ZLoadingDrawable extends Drawable implements Animatable {
    private ArrayList<Animation> mAnimations = new ArrayList<Animation>();

    private final Ring mRing;
    private static final float CIRCLE_RADIUS = 10.0f;
    private static final float CIRCLE_MARGIN = 6.0f;

    private int mWidth, mHeight, mRadius, mMargin;
    private Animation mAnimation;
    private Resources mResources;
    private View mParent;

    private static final int ANIMATION_DURATION = 333;

    private final int[] COLORS = {
            0xFFDFC1B9, 0xFFFF8F5C, 0xFF00FF00, 0xFF0000FF, 0xFF444444, 0xFF00FF00, 0xFFFFFFFF
    };

    /**
     * Ring holds only this callback; its invalidateDrawable ignores the drawable argument and
     * redraws the outer drawable.
     */
    private Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleDrawable(d, what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleDrawable(d, what);
        }
    };

    public ZLoadingDrawable(Context context, View parent) {
        mParent = parent;
        mResources = context.getResources();
        // Must run before the Ring is built, because the Ring keeps mMargin as its circle gap.
        setSizeParameters();
        mRing = new Ring(callback, mMargin);
        mRing.setColors(COLORS);
        // reset clears breathing, so until start the dots draw static at full, equal size.
        mRing.reset();
        setupAnimators();
    }

    /**
     * Example at density 2: margin 12, radius 20, height 20, width 20 + 40 + 24 = 84 pixels.
     */
    private void setSizeParameters() {
        mMargin = (int) (ZScreenUtil.getDensity() * CIRCLE_MARGIN);
        mRadius = (int) (ZScreenUtil.getDensity() * CIRCLE_RADIUS);
        mHeight = mRadius;
        mWidth = mHeight + 2 * mRadius + 2 * mMargin;
    }

    private void setupAnimators() {
        final Ring ring = mRing;
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                ring.setScalePercent(interpolatedTime);
            }
        };
        // Each 333 ms pass restarts from 0, and onAnimationRepeat flips the strong flag, so the
        // shrinking circle keeps shrinking and the scale curve stays continuous.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Without this flip, sizes would jump back to their start at every repeat.
                ring.setStrong(!ring.getStrong());
            }
        });
        mAnimation = animation;
        mAnimations.add(animation);
    }

    @Override
    public void draw(Canvas c) {
        // Save and restore keep any canvas state the Ring changes from leaking to later drawing.
        final int saveCount = c.save();
        Rect bounds = getBounds();
        mRing.draw(c, bounds);
        c.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        mRing.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mRing.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public void start() {
        // Guards against restarting mid-cycle, which would reset the scale and snap the dots.
        if (isRunning()) {
            return;
        }
        mAnimation.reset();
        final Ring ring = mRing;
        ring.reset();
        // Breathing must be on before the first frame, or draw forces the scale to 0 and the
        // animation shows nothing.
        ring.setBreathe(true);
        mAnimation.setDuration(ANIMATION_DURATION);
        mParent.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        // Clearing the parent's animation ends the timer; reset returns the dots to the static
        // look on the next redraw.
        mParent.clearAnimation();
        mRing.reset();
    }

    public void setTranslate(float fraction) {
        mRing.setTranslate(fraction);
    }

    @Override
    public boolean isRunning() {
        // True while any stored animation has started and not ended; an infinite repeat stays
        // running until cleared.
        final ArrayList<Animation> animations = mAnimations;
        final int size = animations.size();
        for (int i = 0; i < size; i++) {
            final Animation animation = animations.get(i);
            if (animation.hasStarted() && !animation.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the dot state and paints the three circles; every parameter change requests a redraw
     * through the callback.
     */
    private static class Ring {
        private final RectF mTempBounds = new RectF();
        private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mStrokeInset = 2.5f;
        private float mMargin;
        private Callback mCallback;
        private boolean mBreathe = true;
        private boolean mStrong = false;
        private float mTranslate;
        private float mScale;
        private int mColorIndex;
        private int[] mColors;

        public void draw(Canvas c, Rect bounds) {
            final RectF arcBounds = mTempBounds;
            // These two lines write back to the fields: while breathing the pull offset is zeroed,
            // and when not breathing the scale is zeroed.
            mScale = mBreathe ? mScale : 0f;
            mTranslate = mBreathe ? 0f : mTranslate;
            arcBounds.set(bounds);
            arcBounds.inset(mStrokeInset, mStrokeInset);
            float length = arcBounds.height() / 2f;
            // Horizontal offset of the side circles from center. With a 79x15 inset box and margin
            // 12, translate 0 gives 27, and translate 1 gives 0, stacking all three dots.
            float top = (arcBounds.height() + mMargin) * (1 - mTranslate);
            // Not strong: the center grows from length/2 to length while the sides shrink from
            // length to length/2; strong reverses this.
            final float radiusL = mBreathe ? mStrong ? length / 2f * (2f - mScale) : length / 2f * (1f + mScale) : arcBounds.height() / 2f;
            final float radiusR = mBreathe ? mStrong ? length / 2f * (1f + mScale) : length / 2f * (2f - mScale) : arcBounds.height() / 2f;
            // Colors follow size: the larger circle tends toward mColors[1] and the smaller toward
            // mColors[0], with a blend in between.
            final int colorR = mBreathe ? mStrong ? blendColors(mColors[0], mColors[1], mScale) : blendColors(mColors[1], mColors[0], mScale) : mColors[1];
            mCirclePaint.setColor(colorR);
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radiusL, mCirclePaint);
            final int colorL = mBreathe ? mStrong ? blendColors(mColors[1], mColors[0], mScale) : blendColors(mColors[0], mColors[1], mScale) : mColors[1];
            mCirclePaint.setColor(colorL);
            c.drawCircle(bounds.exactCenterX() - top, bounds.exactCenterY(), radiusR, mCirclePaint);
            c.drawCircle(bounds.exactCenterX() + top, bounds.exactCenterY(), radiusR, mCirclePaint);
        }

        public Ring(Drawable.Callback callback, float margin) {
            mCallback = callback;
            mCirclePaint.setStyle(Paint.Style.FILL);
            mMargin = margin;
        }

        public void setAlpha(int alpha) {

        }

        public void setColorFilter(ColorFilter cf) {

        }

        public void setBreathe(boolean breathe) {
            mBreathe = breathe;
        }

        public boolean getBreathe() {
            return mBreathe;
        }

        public void setStrong(boolean strong) {
            mStrong = strong;
        }

        public boolean getStrong() {
            return mStrong;
        }

        public void setColors(@NonNull int[] Colors) {
            mColors = Colors;
            setColorIndex(0);
        }

        public void setColorIndex(int index) {
            mColorIndex = index;
        }

        public void goToNextColor() {
            mColorIndex = (mColorIndex + 1) % (mColors.length);
        }

        /**
         * Called on every animation frame; the redraw request is what makes the scale visible.
         */
        public void setScalePercent(float percent) {
            mScale = percent;
            invalidateSelf();
        }

        public void setTranslate(float fraction) {
            mTranslate = fraction;
            invalidateSelf();
        }

        /**
         * Does not request a redraw itself; callers rely on a later invalidation.
         */
        public void reset() {
            mBreathe = false;
            mScale = 0;
            mTranslate = 0;
        }

        private void invalidateSelf() {
            final Callback callback = mCallback;
            if (callback != null) {
                callback.invalidateDrawable(null);
            }
        }

        /**
         * Linear per-channel mix with alpha forced opaque, e.g. ratio 0.25 gives a quarter of
         * color1 and three quarters of color2; fractions are truncated.
         */
        private int blendColors(int color1, int color2, float ratio) {
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
