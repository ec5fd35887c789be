/*
 * Builds a loading indicator of twelve rounded-rectangle sprites whose alpha rises over a 1200 ms
 * cycle. Each sprite starts 100 ms after the previous one, so the twelve delays span exactly one
 * cycle.
 */
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.os.Build;

import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.CircleLayoutContainer;
import com.github.ybq.android.spinkit.sprite.RoundRectSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingRect extends CircleLayoutContainer {

    @Override
    public Sprite[] onCreateChild() {
        RoundRect[] children = new RoundRect[12];
        for (int i = 0; i < children.length; i++) {
            children[i] = new RoundRect();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                children[i].setAnimationDelay(i * 100);
            } else {
                // Before Android N each delay is one full 1200 ms cycle earlier, from -1200 for
                // the first child to -100 for the last. Every child therefore keeps the same
                // offset within the cycle.
                children[i].setAnimationDelay(i * 100 - 1200);
            }
        }
        return children;
    }

    private class RoundRect extends RoundRectSprite {
        @Override
        public ValueAnimator onCreateAnimation() {
            // Alpha reaches 0, 50, 100, 155 and 255 at 0, 240, 480, 720 and 1200 ms, and the same
            // fractions shape the easing.
            float fractions[] = new float[]{0f, 0.2f, 0.4f, 0.6f, 1f};
            return new SpriteAnimatorBuilder(this).
                    alpha(fractions, 0, 50, 100, 155, 255).
                    duration(1200).
                    easeInOut(fractions).
                    build();
        }
    }
}
