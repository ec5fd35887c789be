/*
 * Image view that draws the ic_talent drawable over its bottom-right corner, on top of the normal
 * image, when its talent flag is 1. setTalent stores the flag and requests a redraw only when the
 * value changes.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.R;

/**
 * 带有达人封面标志的Image
 */

public class ZTalentImageView extends AppCompatImageView {
    private int mTalent;

    public ZTalentImageView(Context context) {
        super(context);
    }

    public ZTalentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTalentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTalent(int isTalent) {
        if(this.mTalent != isTalent){
            this.mTalent = isTalent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mTalent == 1){
            Drawable drawable = ContextCompat.getDrawable(getContext(),  R.drawable.ic_talent);
            // Covers the lower-right two fifths in each direction: a 100x100 view gets bounds from
            // 60,60 to 100,100. The drawable is fetched again on every draw.
            drawable.setBounds(getWidth()*3/5, getHeight()*3/5, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
