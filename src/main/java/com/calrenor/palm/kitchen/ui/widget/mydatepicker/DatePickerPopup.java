package com.calrenor.palm.kitchen.ui.widget.mydatepicker;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.TimerActivity;

/**
 * Shows a picker layout in a popup at the bottom of the screen: the kitchen timer's wheel of minutes,
 * whose turn sets the timer's minutes.
 */
public class DatePickerPopup {
	private final PopupWindow popup;

	public DatePickerPopup(PopupWindow popup, View layout) {
		this.popup = popup;
		popup.setContentView(layout);
		popup.setFocusable(true);
		WheelView minutes = (WheelView) layout.findViewById(R.id.wv_timer_minutes);
		minutes.setAdapter(new NumericWheelAdapter(0, 60));
		minutes.setLabel("分");
		minutes.setCurrentItem(TimerActivity.minutes);
		minutes.addChangingListener(new MinutesChangedListener());
	}

	public void show(View parent) {
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** The chosen minutes become the timer's, shown on its minutes ring and text. */
	static class MinutesChangedListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			TimerActivity.minutes = newValue;
			TimerActivity.minutesBar.setMainProgress(newValue);
			TimerActivity.tView.setText(String.valueOf(newValue));
		}
	}
}
