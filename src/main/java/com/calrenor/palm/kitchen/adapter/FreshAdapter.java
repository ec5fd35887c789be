package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.GridView;

import java.util.HashMap;

/**
 * The user's favourite fresh items in a grid: name and title picture each.
 */
public class FreshAdapter extends OldGridAdapter<HashMap<String, String>> {
	public FreshAdapter(Context context, Handler handler, GridView grid) {
		super(context);
	}

	@Override
	String name(HashMap<String, String> item) {
		return item.get("name");
	}

	@Override
	String image(HashMap<String, String> item) {
		return item.get("titleImageFile");
	}
}
