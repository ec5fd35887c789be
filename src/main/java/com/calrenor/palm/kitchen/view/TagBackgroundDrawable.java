/*
 * Draws a tag background made of a pin dot on the left with a pulsing glow and a nine-patch label
 * to its right. The constructor loads both drawables, scales the pin radius and vertical inset by
 * screen density, and starts an endless animator that drives setPercent from 0 to 1. Each
 * setPercent stores the value and invalidates, and draw then uses it to grow the glow circle while
 * fading it. onBoundsChange and getPadding use the same offsets, so content sits inside the label
 * and clear of the pin.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.animation.DecelerateInterpolator;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 标签背景：左侧带有扩散动画的圆点，右侧为点九标签背景
 */
public class TagBackgroundDrawable extends Drawable {

    private NinePatchDrawable mLabelDrawable;
    private Drawable mPointDrawable;
    private final Point mPinCenter;
    private final Paint mPinGlowPaint;
    private int PIN_RADIUS;
    private int VERTICAL_PADDING_EXTRA;
    private float mPercent;
    private ObjectAnimator mGlowAnim;

    public TagBackgroundDrawable(Context context) {
        mPinCenter = new Point();
        mPinGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PIN_RADIUS = 18;

        VERTICAL_PADDING_EXTRA = 6;
        mLabelDrawable=(NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(),R.drawable.sticky_bg,context.getTheme());
        mPointDrawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.sticky_point,context.getTheme());
        // Both values are dp until here; at density 3 the radius becomes 54 px and the inset 18
        // px.
        VERTICAL_PADDING_EXTRA = (int) (VERTICAL_PADDING_EXTRA * ZScreenUtil.getDensity());
        PIN_RADIUS = (int) (PIN_RADIUS * ZScreenUtil.getDensity());
        mPinGlowPaint.setColor(0xff000000);
        startAnimator();
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawing order sets the stacking: label first, then the glow, then the point on top.
        mLabelDrawable.draw(canvas);
        // At percent 0.5 the alpha is (int) 127.5 = 127 and the radius is half of PIN_RADIUS, so
        // the glow is largest when it is faintest.
        mPinGlowPaint.setAlpha((int) (255 - 255 * mPercent));
        final float radius = PIN_RADIUS * mPercent;
        canvas.drawCircle(mPinCenter.x, mPinCenter.y, radius, mPinGlowPaint);
        mPointDrawable.draw(canvas);
    }

    private void startAnimator() {
        // The animator finds setPercent through the property name, so renaming that method breaks
        // the animation.
        ObjectAnimator glowAnim = ObjectAnimator.ofFloat(this, "percent", 0f, 1f);
        glowAnim.setDuration(1500);
        // A count of -1 repeats forever; setVisible cancels the animator when the drawable is
        // hidden.
        glowAnim.setRepeatCount(-1);
        glowAnim.setInterpolator(new DecelerateInterpolator(1.2f));
        mGlowAnim = glowAnim;
        glowAnim.start();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            if (!mGlowAnim.isStarted()) {
                mGlowAnim.start();
            }
        } else {
            mGlowAnim.cancel();
        }
        return changed;
    }

    @Override
    public int getMinimumHeight() {
        // The height is the larger of the full glow diameter and the label plus both insets.
        return Math.max(PIN_RADIUS * 2, mLabelDrawable.getMinimumHeight() + VERTICAL_PADDING_EXTRA * 2);
    }

    @Override
    public int getMinimumWidth() {
        return mLabelDrawable.getMinimumWidth() + PIN_RADIUS;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        mPinCenter.x = PIN_RADIUS;
        mPinCenter.y = bounds.height() / 2;

        // The label starts at 4/3 of the pin radius, which is 72 px for a 54 px radius. The glow
        // circle reaches x 108 at full size, so it partly covers the label.
        mLabelDrawable.setBounds(PIN_RADIUS * 4 / 3, VERTICAL_PADDING_EXTRA,
                bounds.width(), bounds.height() - VERTICAL_PADDING_EXTRA);

        mPointDrawable.setBounds(mPinCenter.x - mPointDrawable.getIntrinsicWidth() / 2,
                mPinCenter.y - mPointDrawable.getIntrinsicHeight() / 2,
                mPinCenter.x + mPointDrawable.getIntrinsicWidth() / 2,
                mPinCenter.y + mPointDrawable.getIntrinsicHeight() / 2);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Adds to the label's own padding the same left and vertical offsets that onBoundsChange
        // uses.
        mLabelDrawable.getPadding(padding);
        padding.left += PIN_RADIUS * 4 / 3;
        padding.top += VERTICAL_PADDING_EXTRA;
        padding.bottom += VERTICAL_PADDING_EXTRA;
        return true;
    }

    public void setPercent(float percent) {
        mPercent = percent;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }
}
