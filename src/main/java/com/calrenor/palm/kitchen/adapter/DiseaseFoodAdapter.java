package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.ArrayList;

/**
 * The old recipe lists and grids: each recipe with its dish name and picture.
 */
public class DiseaseFoodAdapter extends BaseAdapter {
	private final Context context;
	private final ImageLoader imageLoader;
	private ArrayList<Food> foods = new ArrayList<Food>();

	public DiseaseFoodAdapter(Context context, AbsListView listView) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	public void setData(ArrayList<Food> foods) {
		this.foods = foods;
		notifyDataSetChanged();
	}

	public void setFoodList(ArrayList<Food> foods) {
		setData(foods);
	}

	@Override
	public int getCount() {
		return foods.size();
	}

	@Override
	public Food getItem(int position) {
		return foods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_old_grid, parent, false);
		}
		Food food = foods.get(position);
		((TextView) view.findViewById(R.id.tv_old_item)).setText(food.getSlotI());
		imageLoader.displayImage(food.getSlotJ(), (ImageView) view.findViewById(R.id.iv_old_item));
		return view;
	}
}
