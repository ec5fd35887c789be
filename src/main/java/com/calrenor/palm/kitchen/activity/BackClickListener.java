package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.view.View;

/**
 * The back button of an old screen: it closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
