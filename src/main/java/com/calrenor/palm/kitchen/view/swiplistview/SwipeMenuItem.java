/*
 * Plain holder of one menu button's look: public setters fill it, and the list view reads it
 * through package-private getters when it builds each button. Every field starts at null or zero.
 */
package com.calrenor.palm.kitchen.view.swiplistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：背景、宽度（像素）和文字
 */
public class SwipeMenuItem {
    private Drawable mBackground;
    /**
     * Pixels, used as the button's exact layout width inside a horizontal LinearLayout, so zero
     * gives a zero-width button.
     */
    private int mWidth;
    private String mTitle;
    private int mTitleSize;
    /**
     * Color int passed straight to TextView.setTextColor.
     */
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 文字大小，单位 sp
     */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }
}
