package com.melrarix.share;

import android.content.Context;

/**
 * The answer of a share of the app itself (from the share screen, from 5) to QQ (1) or Sina Weibo (2).
 * Nothing is recorded of what was shared.
 */
public class ShareListener extends ShareCallback {
	public ShareListener(Context context, int from, int platform) {
		super(context);
	}
}
