package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;

/**
 * Tells the user on the screen's thread how a share went: SHARED or FAILED.
 */
public class ShareHandler extends Handler {
	public static final int FAILED = 0;
	public static final int SHARED = 1;

	private final Activity activity;

	public ShareHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, msg.what == SHARED ? R.string.share_succeed : R.string.share_failed,
				Toast.LENGTH_SHORT).show();
	}
}
