package com.calrenor.palm.kitchen.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given style whose content the screen sets.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
