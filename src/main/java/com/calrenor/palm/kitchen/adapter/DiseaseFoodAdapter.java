package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.calrenor.palm.kitchen.bean.Food;

import java.util.ArrayList;

/**
 * The old recipe lists and grids: each recipe with its dish name and picture.
 */
public class DiseaseFoodAdapter extends OldGridAdapter<Food> {
	public DiseaseFoodAdapter(Context context, AbsListView listView) {
		super(context);
	}

	public void setFoodList(ArrayList<Food> foods) {
		setData(foods);
	}

	@Override
	String name(Food item) {
		return item.getSlotI();
	}

	@Override
	String image(Food item) {
		return item.getSlotJ();
	}
}
