/*
 * Shows each topic map in the shared grid with "title" as its name and "imageFileName" as its
 * picture; a missing key gives null.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * The square's topics (community works): title and picture each.
 */
public class SquareTopicAdapter extends OldGridAdapter<HashMap<String, String>> {
	public SquareTopicAdapter(Context context) {
		super(context);
	}

	@Override
	String name(HashMap<String, String> item) {
		return item.get("title");
	}

	@Override
	String image(HashMap<String, String> item) {
		return item.get("imageFileName");
	}
}
