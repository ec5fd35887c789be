/*
 * Draws a filled corner shape and a 45-degree label whose color, size, background color and text
 * come from the ztv_* XML attributes. The constructor reads those attributes into fields, and
 * initView copies them into two paints. onDraw builds the shape from the current width and height
 * on every pass. setText and setBgColor change the content or the paint and redraw.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

public class ZTextView extends View {

    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};
    private final int DEFAULT_TEXT_SIZE = 14;
    private final int DEFAULT_TEXT_COLOR = 0xff000000;
    private final int DEFAULT_TV_BG_COLOR = 0x44000000;
    private Paint mBgPaint;
    private Paint mTvPaint;
    private int mTextSize;
    private int mTextColor;
    private int mBgColor;
    private String mContent;

    public ZTextView(Context context) {
        this(context, null);
    }

    public ZTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        a.recycle();
        TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.ZTextView);
        final int attrsNumber = a1.getIndexCount();
        int index;
        // These defaults apply when an attribute is absent: black text at 14sp, converted to
        // pixels with the display metrics. A ztv_size given in XML overrides the size.
        mTextColor = DEFAULT_TEXT_COLOR;
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                ZDensityUtil.getDisplayMetrics());
        for (int i = 0; i < attrsNumber; i++) {
            index = a1.getIndex(i);
            switch (index) {
                // 文字颜色
                case R.styleable.ZTextView_ztv_color:
                    mTextColor = a1.getColor(index, DEFAULT_TEXT_COLOR);
                    break;
                // 文字大小
                case R.styleable.ZTextView_ztv_size:
                    mTextSize = (int) a1.getDimension(index,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                                    ZDensityUtil.getDisplayMetrics()));
                    Log.d("ZTextView", "mTextSize" + mTextSize);
                    break;
                // 背景颜色
                case R.styleable.ZTextView_ztv_bgColor:
                    mBgColor = a1.getColor(index, DEFAULT_TV_BG_COLOR);
                    break;
                // 文字内容
                case R.styleable.ZTextView_ztv_content:
                    mContent = a1.getString(index);
                    break;
            }
        }
        a1.recycle();

        // This must follow the attribute loop, because the paints copy mBgColor, mTextColor and
        // mTextSize. An unset background color stays 0.
        initView();

        setWillNotDraw(false);
    }

    private void initView() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStrokeWidth(ZDensityUtil.getDensity() * 0.5F);

        mTvPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTvPaint.setColor(mTextColor);
        mTvPaint.setTextSize(mTextSize);
        mTvPaint.setStrokeWidth(ZDensityUtil.getDensity() * 0.5F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each pass from the current size, and x is two fifths of the
        // width. For a 200×200 view the corners are (0,0), (120,0), (200,80) and (200,200).
        Path path = new Path();
        path.moveTo(0, 0);
        int width = getWidth();
        int height = getHeight();
        int x = width * 2/5;
        path.lineTo(width - x, 0);
        // The y value also uses the width, so the slanted edge drops as far as it runs and stays
        // at 45 degrees whatever the height.
        path.lineTo(width,width *2/5 );
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, mBgPaint);

        // xTv is three fifths of the width. The multiply happens before the integer divide, so a
        // 7px width gives 7 − 14/5 = 5.
        int xTv = getWidth() - getWidth()*2/5;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE,
                ZDensityUtil.getDisplayMetrics());
        Log.d("ZTextView","xTv"+xTv);
        if (mContent != null) {
            // The base point sits at two thirds of xTv and a sixth of the height, so 200×200 gives
            // (80, 33). No text is drawn while mContent is null.
            drawText(canvas, mContent, xTv - xTv/3, height /6, mTvPaint,45);
        }
    }

    /**
     * Rotates the canvas about the base point, draws, then rotates back so later drawing on the
     * canvas is unaffected. A zero angle skips both rotations.
     */
    void drawText(Canvas canvas, String text, float baseX, float baseY, Paint paint, float rotateDegree) {
        if (rotateDegree != 0) {
            canvas.rotate(rotateDegree, baseX, baseY);
        }
        canvas.drawText(text, baseX, baseY, paint);
        if (rotateDegree != 0) {
            canvas.rotate(-rotateDegree, baseX, baseY);
        }
    }

    public void setText(String text) {
        mContent = text;
        invalidate();
    }

    /**
     * Changes the paint directly; mBgColor keeps its XML value.
     */
    public void setBgColor(int color){
        mBgPaint.setColor(color);
        invalidate();
    }
}
