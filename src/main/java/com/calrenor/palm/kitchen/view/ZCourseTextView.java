/*
 * A centred TextView with a rounded outline drawn under its text. Border and text share one
 * colour, which updateColor recomputes whenever the selected state changes.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 课程集数按钮：圆角描边文字，选中时描边和文字为主色，未选中为灰色。
 */
public class ZCourseTextView extends TextView {

    /**
     * Grey used for both the border and the text when the view is not selected.
     */
    private static final int COLOR_NORMAL = 0xff999999;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ZCourseTextView(Context context) {
        this(context, null);
    }

    public ZCourseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // At least 1px so the border stays visible when 1dp rounds down to zero.
        mBorderPaint.setStrokeWidth(Math.max(1, ZScreenUtil.dp2px(1)));
        setGravity(Gravity.CENTER);
        updateColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColor();
    }

    private void updateColor() {
        // The selected colour is read from resources on each change rather than cached.
        int color = isSelected() ? getResources().getColor(R.color.main_color) : COLOR_NORMAL;
        mBorderPaint.setColor(color);
        setTextColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the rectangle by half the stroke so the whole border lies inside the view's
        // bounds.
        float half = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = ZScreenUtil.dp2px(4);
        canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
        // Calls super after the border so the text is drawn on top of it.
        super.onDraw(canvas);
    }
}
