/*
 * Bottom bar that follows list scrolling by changing its own translationY between 0 (fully shown)
 * and its height (fully hidden), then animates to one of those ends when asked.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底部悬浮条：列表上滑时随之滑出屏幕，下滑时滑回；滚动停止时归位或收起。
 */
public class ZFloatLayout extends FrameLayout {

    public ZFloatLayout(Context context) {
        super(context);
    }

    public ZFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 跟随列表滚动距离平移，范围 0 到自身高度
     */
    public void translate(int dy) {
        // Clamped to 0..height: with a height of 100, translation 80 and dy 50, the result is 100.
        float y = Math.max(0, Math.min(getHeight(), getTranslationY() + dy));
        // Stops any running settle animation so it cannot overwrite the position set by hand.
        animate().cancel();
        setTranslationY(y);
    }

    /**
     * @param reset true 完全显示；false 按当前位置收起或显示（过半收起）
     */
    public void resetStatue(boolean reset) {
        // Settles at the nearer end. With a height of 100, translation 40 goes back to 0 and 60
        // goes to 100, unless reset forces 0.
        float target = reset || getTranslationY() < getHeight() / 2f ? 0 : getHeight();
        animate().translationY(target).setDuration(200).start();
    }
}
