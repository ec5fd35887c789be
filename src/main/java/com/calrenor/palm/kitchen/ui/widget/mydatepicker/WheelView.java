/*
 * Draws up to three items of a NumericWheelAdapter centred in the view: the current one full size
 * in black with its label, and its neighbours smaller and grey above and below. Touch moves change
 * the item through setCurrentItem, which clamps or wraps the index and then tells each registered
 * OnWheelChangedListener. Without an adapter, setCurrentItem does nothing, so the adapter must be
 * set first.
 */
package com.calrenor.palm.kitchen.ui.widget.mydatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: it shows the current item with its label between its neighbours, and a drag up
 * or down turns it item by item (round again at the ends when cyclic).
 */
public class WheelView extends View {
	/** The size of the current item's text, in pixels. */
	public int textSize = 32;
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label = "";
	/**
	 * An index into the adapter, not the number shown; with an adapter starting at 10, index 5
	 * shows 15.
	 */
	private int currentItem;
	/**
	 * The Y of the touch down, or of the last move that turned the wheel.
	 */
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Re-applies the stored index so that it is clamped or wrapped to the new item count.
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// With 61 items and cyclic on, -1 wraps to 60 and 61 wraps to 0; otherwise the index is
		// clamped to 0..60.
		int item = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		int old = currentItem;
		currentItem = item;
		invalidate();
		// Listeners fire only on a real change, so setting the same index again notifies nobody.
		if (old != item) {
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) >= textSize) {
			setCurrentItem(currentItem + (event.getY() < lastY ? 1 : -1));
			// Resetting the anchor makes a long drag step once per textSize pixels instead of
			// jumping.
			lastY = event.getY();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float x = getWidth() / 2f, y = getHeight() / 2f;
		for (int d = -1; d <= 1; d++) {
			int i = currentItem + d;
			if (cyclic) {
				i = ((i % count) + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			paint.setTextSize(d == 0 ? textSize : textSize * 0.7f);
			paint.setColor(d == 0 ? Color.BLACK : Color.GRAY);
			// Rows sit 1.5 × textSize apart; the textSize/3 drop moves the baseline so the text
			// looks centred on each row.
			canvas.drawText(adapter.getItem(i) + (d == 0 ? label : ""), x, y + d * textSize * 1.5f + textSize / 3f, paint);
		}
	}
}
