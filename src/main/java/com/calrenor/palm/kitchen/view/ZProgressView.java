/*
 * A View subclass whose constructors and overrides only pass their arguments to View, so it
 * measures, draws and handles key presses exactly as a plain View does. The private init method
 * has an empty body and none of the constructors call it, so creating one sets up nothing of its
 * own.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class ZProgressView extends View {

    public ZProgressView(Context context) {
        super(context);
    }

    public ZProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
