package com.calrenor.palm.kitchen.ui.widget.mydatepicker;

/**
 * Told when a wheel turns from one item to another.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
