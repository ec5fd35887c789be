package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;

import com.calrenor.palm.kitchen.bean.Food;

/**
 * The detail of a recipe handed over whole (the Parcelable extra "food"): the recipe detail
 * screen, for that recipe's id.
 */
public class FoodDetailActivity extends DetailActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Food food = getIntent().getParcelableExtra("food");
		if (food != null) {
			getIntent().putExtra("vegetable_id", food.getFoodId());
		}
		super.onCreate(savedInstanceState);
	}
}
