// Working replacement of the SpinKit round-rect sprite (com.github.ybq): draws its bounds as a rectangle
// with fully rounded ends in its colour and alpha.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class RoundRectSprite extends Sprite {

    @Override
    protected void drawSelf(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * getAlpha() / 255);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
    }
}
