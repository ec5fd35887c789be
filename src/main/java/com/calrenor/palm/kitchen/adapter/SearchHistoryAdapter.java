package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

/**
 * The words searched before, oldest first.
 */
public class SearchHistoryAdapter extends SearchWordAdapter {
	public SearchHistoryAdapter(Context context) {
		super(context);
	}
}
