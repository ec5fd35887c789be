// Working replacement of the SpinKit sprite base (com.github.ybq): an animated drawable whose alpha is
// driven by the animator its subclass creates, started after its animation delay.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int color = Color.WHITE;
    private int alpha = 255;
    private int animationDelay;
    private ValueAnimator animator;

    public abstract ValueAnimator onCreateAnimation();

    protected abstract void drawSelf(Canvas canvas);

    /** A negative delay starts the animation that far into its cycle. */
    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws with no scale, rotation or translation in this stub, unlike the library's sprite,
        // whose draw applies those to the canvas before drawSelf.
        drawSelf(canvas);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
        }
        if (animator.isStarted()) {
            return;
        }
        animator.setStartDelay(Math.max(0, animationDelay));
        animator.start();
        if (animationDelay < 0) {
            animator.setCurrentPlayTime(-animationDelay);
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }
}
