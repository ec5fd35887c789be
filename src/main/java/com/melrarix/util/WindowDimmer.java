package com.melrarix.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims a screen behind a popup: 1 is the normal window, 0.5 half dark.
 */
public class WindowDimmer {
	public static void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
