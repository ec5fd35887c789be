/*
 * Draws a grey full ring, then an orange arc for progress out of max, then the whole-number
 * percentage centred in the view, all with one reused Paint.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上，主色的弧从顶部顺时针画出 progress / max，中间写百分比。
 */
public class RoundProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax using the max in force at call time, so call setMax before
        // setProgress when changing both.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one tenth of the shorter side, and at least 2px. The oval is inset by half
        // the stroke so the ring stays inside the view: a 100px view gets a 10px stroke on an oval
        // from 5 to 95.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xffe5e5e5);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xffff7a2e);
        // Starts at -90 degrees, which is the top. A progress of 25 out of 100 sweeps 90 degrees.
        // A max of 0 or less draws no arc and avoids a division by zero.
        canvas.drawArc(mOval, -90, mMax > 0 ? 360f * mProgress / mMax : 0, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xff333333);
        mPaint.setTextSize(getHeight() / 4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates, so 2 out of 3 shows 66%.
        String text = (mMax > 0 ? 100 * mProgress / mMax : 0) + "%";
        // ascent is negative, so this baseline centres the text's visible height vertically.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
