/*
 * Paints a drawable over the system-window inset bands of a frame layout. fitSystemWindows keeps a
 * copy of the insets. draw paints the drawable into up to four strips (top, bottom, left, right)
 * after the children have been drawn. Drawing is switched on only while both the insets and the
 * drawable are present, so draw runs only when there is something to paint.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lib.common.libcommon.libbase.ZLibScrimInsetsFrameLayout;

/**
 * 沉浸式根布局：在库里的 ZLibScrimInsetsFrameLayout（接收系统窗口边距并交给 OnInsetsCallback）之上，
 * 在边距区域（状态栏、导航栏）画上 setDrawableForInsert 设置的背景。
 */
public class ZScrimInsetsFrameLayout extends ZLibScrimInsetsFrameLayout {

    private Drawable mInsetForeground;
    private Rect mInsets;
    private final Rect mTempRect = new Rect();

    public ZScrimInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public ZScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing starts switched off. It is switched on once both the insets and a drawable
        // exist.
        setWillNotDraw(true);
    }

    public void setDrawableForInsert(Drawable drawable) {
        if (mInsetForeground != null) {
            mInsetForeground.setCallback(null);
        }
        mInsetForeground = drawable;
        if (drawable != null) {
            // The callback lets the drawable ask this view to redraw. verifyDrawable accepts it,
            // so an animated drawable refreshes the strips.
            drawable.setCallback(this);
        }
        setWillNotDraw(mInsets == null || mInsetForeground == null);
        invalidate();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is stored, so later changes to the passed Rect do not alter the insets used in
        // draw.
        mInsets = new Rect(insets);
        setWillNotDraw(mInsetForeground == null);
        postInvalidateOnAnimation();
        return super.fitSystemWindows(insets);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mInsets == null || mInsetForeground == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int sc = canvas.save();
        // The canvas is shifted by the scroll offset, so the strips stay on the visible edges even
        // when the layout is scrolled.
        canvas.translate(getScrollX(), getScrollY());
        // 上
        mTempRect.set(0, 0, width, mInsets.top);
        drawInset(canvas);
        // 下
        mTempRect.set(0, height - mInsets.bottom, width, height);
        drawInset(canvas);
        // 左
        mTempRect.set(0, mInsets.top, mInsets.left, height - mInsets.bottom);
        drawInset(canvas);
        // 右
        mTempRect.set(width - mInsets.right, mInsets.top, width, height - mInsets.bottom);
        drawInset(canvas);
        canvas.restoreToCount(sc);
    }

    private void drawInset(Canvas canvas) {
        // A side with zero inset produces an empty rect, which is skipped instead of drawn.
        if (mTempRect.isEmpty()) {
            return;
        }
        mInsetForeground.setBounds(mTempRect);
        mInsetForeground.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mInsetForeground || super.verifyDrawable(who);
    }
}
