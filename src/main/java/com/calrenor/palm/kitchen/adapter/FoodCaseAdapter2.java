package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.FoodCase;

/**
 * The recipes made with a brand's appliance: name and picture each.
 */
public class FoodCaseAdapter2 extends OldGridAdapter<FoodCase> {
	public FoodCaseAdapter2(Context context) {
		super(context);
	}

	@Override
	String name(FoodCase item) {
		return item.getName();
	}

	@Override
	String image(FoodCase item) {
		return item.getImageUrl();
	}
}
