/*
 * Draws the crop overlay from its own size: the square's side is the width minus both paddings,
 * centred vertically. Four filled rectangles cover the areas above, below, left and right of the
 * square, and then the square is outlined with a stroke. Each setter triggers a redraw.
 * TCropZoomImageView computes its crop square with the same formula, so the two line up when given
 * the same size and padding.
 */
package com.common.lib.gallery.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框：左右留出 horizontalPadding，中间为竖直居中的正方形，框外画半透明背景，框线为 borderColor。
 */
public class TCropBorderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHorizontalPadding;
    private int mBorderColor;
    private int mBorderBackground;
    /**
     * Stroke width in pixels, 1 by default. Both colors start at 0, which is fully transparent.
     */
    private int mBorderWidth = 1;

    public TCropBorderView(Context context) {
        this(context, null);
    }

    public TCropBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderBackground(int borderBackground) {
        mBorderBackground = borderBackground;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int side = width - 2 * mHorizontalPadding;
        // Example: 1080 by 1920 with padding 40 gives side 1000 and top 460, so the square spans
        // 40..1040 by 460..1460. If the view is shorter than the side, top is negative and the top
        // and bottom bands draw nothing.
        int top = (height - side) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBorderBackground);
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, top + side, width, height, mPaint);
        // The side bands span only the square's height, so they do not overlap the top and bottom
        // bands and darken the corners twice.
        canvas.drawRect(0, top, mHorizontalPadding, top + side, mPaint);
        canvas.drawRect(width - mHorizontalPadding, top, width, top + side, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, top + side, mPaint);
    }
}
