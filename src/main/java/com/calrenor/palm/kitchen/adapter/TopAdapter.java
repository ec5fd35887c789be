package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.Dish;

/**
 * The classic dishes along the top: name and picture each.
 */
public class TopAdapter extends OldGridAdapter<Dish> {
	public TopAdapter(Context context) {
		super(context);
	}

	@Override
	String name(Dish item) {
		return item.getName();
	}

	@Override
	String image(Dish item) {
		return item.getImageUrl();
	}
}
