package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

/**
 * Words to search for, such as the hot words of the search screen.
 */
public class SearchWordAdapter extends OldGridAdapter<String> {
	public SearchWordAdapter(Context context) {
		super(context);
	}

	@Override
	String name(String item) {
		return item;
	}

	@Override
	String image(String item) {
		return null;
	}
}
