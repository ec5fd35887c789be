package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.FoodCase2;

/**
 * The grid of the food cases of a material or breed.
 */
public class FoodCaseAdapter extends OldGridAdapter<FoodCase2> {
	public FoodCaseAdapter(Context context) {
		super(context);
	}

	@Override
	String name(FoodCase2 item) {
		return item.getName();
	}

	@Override
	String image(FoodCase2 item) {
		return item.getImageFilename();
	}
}
