/*
 * A SeekBar whose thumb is a fixed plus image with a short white text drawn on top of it. init
 * builds the centered paint and the thumb, and registers the thumb with SeekBar. setText stores
 * the text and redraws, and onDraw places the text relative to the thumb's current bounds after
 * the normal bar is drawn.
 */
package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.BaseActivity;

/**
 * 此类是自定义进度显示控件
 */
public class MySeekBar extends SeekBar {
	private Paint paint;

	private Resources resources;

	private Drawable thumb;

	private Bitmap thumbBitmap;

	private String text = "1";

	public MySeekBar(Context context) {
		super(context);
		init(context);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * onDraw uses paint and thumb, which every constructor creates through init.
	 */
	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		resources = context.getResources();
		thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.plus);
		thumb = new BitmapDrawable(thumbBitmap);
		paint.setTextSize(16);
		setThumb(thumb);
		// Passes the full thumb width, which the setThumbOffset override quarters: a 40-pixel
		// thumb gets an offset of 10.
		setThumbOffset(thumb.getIntrinsicWidth());
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save(); // 保存canvas状态

		Rect bounds = thumb.getBounds();
		float fontTotalWidth = paint.measureText(text);
		// When BaseActivity.screenHeight is 1280, the text sits 5 pixels left of the thumb's right
		// edge and 2 pixels up; otherwise it sits 10 pixels left. For a 40x40 thumb at left 100,
		// the first case draws at x 135, y 28, centered on x by the paint's alignment.
		if (BaseActivity.screenHeight == 1280) {
			canvas.drawText(text, bounds.left + (thumb.getIntrinsicWidth())
					- 5, thumb.getIntrinsicHeight() * 3 / 4 - 2, paint);
		} else {
			canvas.drawText(text, bounds.left + (thumb.getIntrinsicWidth())
					- 10, thumb.getIntrinsicHeight() * 3 / 4, paint);
		}

		canvas.restore(); // 恢复canvas的状态

	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}

	@Override
	public void setThumbOffset(int thumbOffset) {
		// Any offset set on this bar is divided by four with integer division before it reaches
		// SeekBar.
		super.setThumbOffset(thumbOffset / 4);
	}

}
