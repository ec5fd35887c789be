package com.calrenor.palm.kitchen.ui.widget.mydatepicker;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a picker layout in a popup at the bottom of the screen.
 */
public class DatePickerPopup {
	private final PopupWindow popup;

	public DatePickerPopup(PopupWindow popup, View layout) {
		this.popup = popup;
		popup.setContentView(layout);
		popup.setFocusable(true);
	}

	public void show(View parent) {
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
