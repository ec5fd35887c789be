/*
 * Draws a circular crop guide: a thin ring marking the crop circle and a wide ring around it that
 * covers the rest of the view out to its corners. onMeasure recomputes both ring sizes and the
 * wide stroke width from the view's size, the margin and the white width, and onDraw moves the
 * canvas origin to the view's center before drawing. Until the color setters are called, both
 * colors stay 0, which is fully transparent.
 */
package com.common.lib.gallery.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class TClipCircleView extends View {

    private int mWhiteStockColor;
    private int mStockColor;
    //圆圈边距
    private int mMarginMinWidth;
    //透明边界宽度
    private int mCircleStockWidth;
    //白色边
    private int mWhiteStockWidth;
    //圆心位置信息
    private float mTranslationOffsetX;
    private float mTranslationOffsetY;

    //绘制的圆环的Paint
    private Paint mPaint;
    //绘制外部白色边框
    private Paint mWhiteStockPaint;

    private final RectF mCircleRect = new RectF();
    private final RectF mCircleStockRect = new RectF();

    public TClipCircleView(Context context) {
        super(context);
        initView();
    }

    public TClipCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Paint colors and stroke widths are copied from the fields as they stand at construction. The
     * setters below update both the fields and the paints.
     */
    private void initView() {
        initWhiteStockCircle();
        initStockCircle();
        invalidateView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Half the diagonal is the distance from the center to a corner, e.g. a 1080 x 1920 view
        // gives 2202, half 1101.
        int diagonal = (int) Math.sqrt(width * width + height * height);

        // Half the smaller side minus the margin, e.g. (1080 - 40) / 2 = 520: the radius of the
        // white ring.
        int minWidth = (Math.min(width, height) - mMarginMinWidth) / 2;
        // The wide ring is centered between the white ring's outer edge and the corners, e.g.
        // (520 + 2 + 1101) / 2 = 811 for a white width of 4.
        int maskRadius = (minWidth + mWhiteStockWidth / 2 + diagonal / 2) / 2;

        // Centered on the origin because onDraw translates the canvas to the view's center first.
        mCircleStockRect.set(-minWidth, -minWidth, minWidth, minWidth);
        mCircleRect.set(-maskRadius, -maskRadius, maskRadius, maskRadius);

        mTranslationOffsetX = width * 0.5f;
        mTranslationOffsetY = height * 0.5f;

        // Width reaching from the white ring's outer edge to the corners, e.g. 1101 - 520 - 2 = 579.
        mCircleStockWidth = diagonal / 2 - minWidth - mWhiteStockWidth / 2;
        // Overwrites any width given through setCircleStockWidth each time the view is measured.
        mPaint.setStrokeWidth(mCircleStockWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mTranslationOffsetX, mTranslationOffsetY);

        // Start angle 270 with a 360 sweep draws a whole circle. A stroke is centered on the
        // rect's edge, so half its width falls on each side, which is why onMeasure adds half
        // widths.
        canvas.drawArc(mCircleStockRect, 270, 360, false, mWhiteStockPaint);
        canvas.drawArc(mCircleRect, 270, 360, false, mPaint);
    }

    private void invalidateView() {
        // invalidate may only be called on the UI thread; postInvalidate queues the redraw from
        // any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void initWhiteStockCircle(){
        mWhiteStockPaint = new Paint();
        mWhiteStockPaint.setColor(mWhiteStockColor);
        mWhiteStockPaint.setAntiAlias(true);
        mWhiteStockPaint.setStrokeWidth(mWhiteStockWidth);
        mWhiteStockPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mWhiteStockPaint.setStyle(Paint.Style.STROKE);
    }

    private void initStockCircle(){
        mPaint = new Paint();
        mPaint.setColor(mStockColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mCircleStockWidth);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Read only in onMeasure, so the new margin shows after the next layout pass; nothing here
     * requests one.
     */
    public void setMarginMinWidth(int mMarginMinWidth) {
        this.mMarginMinWidth = mMarginMinWidth;
    }

    /**
     * Holds only until the next onMeasure, which recomputes this width from the view size.
     */
    public void setCircleStockWidth(int mCircleStockWidth){
        this.mCircleStockWidth = mCircleStockWidth;
        mPaint.setStrokeWidth(mCircleStockWidth);
    }

    public void setWhiteStockWidth(int mWhiteStockWidth) {
        this.mWhiteStockWidth = mWhiteStockWidth;
        mWhiteStockPaint.setStrokeWidth(mWhiteStockWidth);
    }

    public void setWhiteStockColor(int mWhiteStockColor) {
        this.mWhiteStockColor = mWhiteStockColor;
        mWhiteStockPaint.setColor(mWhiteStockColor);
    }

    public void setStockColor(int mStockColor) {
        this.mStockColor = mStockColor;
        mPaint.setColor(mStockColor);
    }
}
