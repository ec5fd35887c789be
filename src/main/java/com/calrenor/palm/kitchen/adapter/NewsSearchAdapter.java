package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * The recipes found by a text search: each one's name and picture.
 */
public class NewsSearchAdapter extends OldGridAdapter<HashMap<String, String>> {
	public NewsSearchAdapter(Context context) {
		super(context);
	}

	@Override
	String name(HashMap<String, String> item) {
		return item.get("name");
	}

	@Override
	String image(HashMap<String, String> item) {
		return item.get("image");
	}
}
