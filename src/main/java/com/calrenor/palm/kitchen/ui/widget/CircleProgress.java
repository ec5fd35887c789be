package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.palm.kitchen.activity.TimerActivity;
import com.calrenor.palm.kitchen.service.TimerService;

/**
 * A ring showing two progresses out of 60: the main one (minutes) outside, the sub one (seconds)
 * inside. start counts the sub progress down second by second; the kitchen timer's second ring
 * tells the timer when its minute is over.
 */
public class CircleProgress extends View {
	private static final int MAX = 60;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int mainProgress;
	private int subProgress;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			setSubProgress(subProgress - 1);
			if (subProgress > 0) {
				postDelayed(this, 1000);
			} else {
				minuteOver();
			}
		}
	};

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMainProgress(int progress) {
		mainProgress = progress;
		invalidate();
	}

	public void setSubProgress(int progress) {
		subProgress = progress;
		invalidate();
	}

	/** Counts the sub progress down from the given seconds. */
	public void start(int seconds) {
		removeCallbacks(tick);
		setSubProgress(seconds);
		postDelayed(tick, 1000);
	}

	/**
	 * The kitchen timer's minute has run out: the next minute starts, or the time is up and the
	 * timer's sound plays.
	 */
	private void minuteOver() {
		TimerActivity.decrementMinute();
		if (TimerActivity.minutes > 0) {
			TimerActivity.tView.setText(TimerActivity.minutes - 1 + "");
			TimerActivity.startCountdown();
		} else {
			getContext().startService(new Intent(getContext(), TimerService.class));
		}
	}

	public void stop() {
		removeCallbacks(tick);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		paint.setStrokeWidth(stroke);
		drawRing(canvas, stroke / 2, mainProgress, Color.rgb(0xFF, 0x8C, 0x00));
		drawRing(canvas, stroke * 2, subProgress, Color.rgb(0x33, 0x99, 0x33));
	}

	private void drawRing(Canvas canvas, float inset, int progress, int color) {
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(color);
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
