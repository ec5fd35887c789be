package com.melrarix.share;

import android.content.Context;

/**
 * The answer of a share of a fresh item (from 2 to 4). Nothing is recorded of what was shared.
 */
public class ShareFreshCallback extends ShareCallback {
	public ShareFreshCallback(Context context, int from, int platform, String freshId, String freshType) {
		super(context);
	}
}
