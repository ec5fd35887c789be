package com.melrarix.share;

import android.content.Context;

/**
 * The answer of a share of a recipe (from 1). Nothing is recorded of what was shared.
 */
public class ShareTicketCallback extends ShareCallback {
	public ShareTicketCallback(Context context, int from, int platform, String vegetableId) {
		super(context);
	}
}
