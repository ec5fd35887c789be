package com.melrarix.share;

import android.content.Context;

/**
 * The answer of a share to the WeChat circle. Nothing is recorded of what was shared.
 */
public class WeChatShareListener extends ShareCallback {
	public WeChatShareListener(Context context, int from) {
		super(context);
	}
}
