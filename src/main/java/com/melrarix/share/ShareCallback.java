package com.melrarix.share;

import android.content.Context;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.umeng.socialize.bean.d;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The answer of a share through the social service: the user is told whether the post went out.
 */
public class ShareCallback implements UMSocialService.PostListener {
	/** The status of a post that went out. */
	static final int SHARED = 200;

	private final Context context;

	public ShareCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(d platform, int status) {
		Toast.makeText(context, status == SHARED ? R.string.share_succeed : R.string.share_failed,
				Toast.LENGTH_SHORT).show();
	}
}
