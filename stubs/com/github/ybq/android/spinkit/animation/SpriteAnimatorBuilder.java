// Working replacement of the SpinKit animator builder (com.github.ybq): builds a repeating animator of a
// sprite's alpha over key frames, eased in and out between the given fractions.
package com.github.ybq.android.spinkit.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.github.ybq.android.spinkit.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public class SpriteAnimatorBuilder {

    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private long duration = 2000;
    private TimeInterpolator interpolator;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder alpha(float[] fractions, int... alphas) {
        Keyframe[] frames = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            frames[i] = Keyframe.ofInt(fractions[i], alphas[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe("alpha", frames));
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out within each stretch between two neighbouring fractions. */
    public SpriteAnimatorBuilder easeInOut(final float... fractions) {
        // Each stretch follows a half cosine in this stub, where the library eases each stretch
        // along a cubic Bezier curve; an input outside every stretch passes through unchanged.
        interpolator = new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                for (int i = 0; i + 1 < fractions.length; i++) {
                    float start = fractions[i];
                    float end = fractions[i + 1];
                    if (input >= start && input <= end && end > start) {
                        float local = (input - start) / (end - start);
                        return start + (end - start) * (float) (1 - Math.cos(Math.PI * local)) / 2f;
                    }
                }
                return input;
            }
        };
        return this;
    }

    public ValueAnimator build() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite,
                holders.toArray(new PropertyValuesHolder[holders.size()]));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }
}
