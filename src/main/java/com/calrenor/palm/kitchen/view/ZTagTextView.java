/*
 * Draws a corner tag ribbon: a diagonal band in the top-right part of a fixed 60dp square, with
 * the label written along the diagonal inside it. onDraw reuses one Path and one Paint for both
 * layers. It first fills the band in the background color, then loads the diagonal into the path
 * and switches the paint to white for drawTextOnPath. setText picks the band color from the label
 * and redraws.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

public class ZTagTextView extends View {

    private final int DEFAULT_SIZE = 60;
    private final int DEFAULT_TEXT_SIZE = 12;
    private final int[] ATTRS = {android.R.attr.text, android.R.attr.textColor, android.R.attr.textSize, android.R.attr.background};

    private int mWidth, mHeight;
    private int mTextSize;

    private String mText = "";
    private int mBackWidth;
    private int mBackgroundColor;

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZTagTextView(Context context) {
        this(context, null);
    }

    public ZTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        mTextSize = ZDensityUtil.dp2px(getContext(), DEFAULT_TEXT_SIZE);
        mPaint.setTextSize(mTextSize);

        mWidth = mHeight = ZDensityUtil.dp2px(getContext(), DEFAULT_SIZE);
        // The band is three fifths of the side, so at density 3 the 180px square gives 108.
        mBackWidth = (int) (mWidth * 3.0 / 5);
        mBackgroundColor = getResources().getColor(R.color.main_color);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports the fixed square set in initView.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制下面的背景
        setBackPath();
        canvas.drawPath(mPath, mPaint);
        //绘制上面的text
        setTextPath();
        // Centres the label along the diagonal, whose length is sqrt(w²+h²). With 180px sides that
        // is about 254.6, minus the text width, halved.
        float hOffset = ((float) Math.sqrt(mWidth * mWidth + mHeight * mHeight) - mPaint.measureText(mText)) / 2;
        // sin45·mBackWidth is the band's perpendicular thickness. With 108px, 36px text and 3dp =
        // 9px, this gives (76.4 − 36 + 9)/2 ≈ 24.7, and the negative offset lifts the text off the
        // diagonal into the band.
        float vOffset = ((float) (Math.sin(Math.PI / 4) * mBackWidth) - mTextSize + ZDensityUtil.dp2px(getContext(), 3)) / 2;
        canvas.drawTextOnPath(mText, mPath, hOffset, -vOffset, mPaint);
    }

    /**
     * 设置背景的path
     */
    private void setBackPath() {
        // The paint is recolored on every draw because setTextPath left it white.
        mPaint.setColor(mBackgroundColor);
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(mBackWidth, 0);
        mPath.lineTo(mWidth, mHeight - mBackWidth);
        mPath.lineTo(mWidth, mHeight);
        mPath.close();
    }

    /**
     * 设置绘制文字的path
     */
    private void setTextPath() {
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(mWidth, mHeight);
    }


    public void setText(String text) {
        // Null or empty text is ignored, keeping the previous label, color and visibility.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setVisibility(VISIBLE);
        mText = text;

        //根据标签文字选择背景色
        if (mText.contains("热") || mText.contains("Hot")) {
            // The checks run in order, so a label containing both a hot and a new keyword takes
            // this first color. Anything unmatched falls back to main_color.
            mBackgroundColor = Color.parseColor("#e8383a");
        } else if (mText.contains("新") || mText.contains("New")) {
            mBackgroundColor = Color.parseColor("#ffaf50");
        } else if (mText.contains("推荐")) {
            mBackgroundColor = Color.parseColor("#3a9df0");
        } else {
            mBackgroundColor = getResources().getColor(R.color.main_color);
        }

        invalidate();
    }
}
