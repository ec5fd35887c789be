// Working replacement of the SpinKit circle container (com.github.ybq): lays the sprites made by
// onCreateChild round a circle, each one turned to face the centre, and animates them together.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class CircleLayoutContainer extends Sprite {

    private final Sprite[] children;

    public CircleLayoutContainer() {
        children = onCreateChild();
        Drawable.Callback callback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidateSelf();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                scheduleSelf(what, when);
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                unscheduleSelf(what);
            }
        };
        for (Sprite child : children) {
            child.setCallback(callback);
        }
    }

    public abstract Sprite[] onCreateChild();

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int size = Math.min(bounds.width(), bounds.height());
        int cx = bounds.centerX();
        int top = bounds.centerY() - size / 2;
        int halfWidth = Math.max(1, size / 24);
        Rect child = new Rect(cx - halfWidth, top, cx + halfWidth, top + size / 4);
        for (Sprite sprite : children) {
            sprite.setBounds(child);
        }
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        Rect bounds = getBounds();
        for (int i = 0; i < children.length; i++) {
            int saved = canvas.save();
            canvas.rotate(i * 360f / children.length, bounds.exactCenterX(), bounds.exactCenterY());
            children[i].draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public void start() {
        for (Sprite sprite : children) {
            sprite.start();
        }
    }

    @Override
    public void stop() {
        for (Sprite sprite : children) {
            sprite.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite sprite : children) {
            if (sprite.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
