/*
 * Lists dishes through OldGridAdapter's name and picture rows, and colours the chosen dish's name
 * red and all the others black.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.Dish;

import java.util.List;

/**
 * The classic dishes in the bottom panel, one column each: name and picture; the chosen one is
 * marked red.
 */
public class BottomAdapter extends OldGridAdapter<Dish> {
	/**
	 * -1 means nothing is chosen, since no row has that position.
	 */
	private int selectedPosition = -1;

	public BottomAdapter(Context context) {
		super(context);
	}

	public void setDishes(List<Dish> dishes) {
		setData(dishes);
	}

	/**
	 * Only stores the position; rows on screen change colour when the list binds them again, e.g.
	 * after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	String name(Dish item) {
		return item.getName();
	}

	@Override
	String image(Dish item) {
		return item.getImageUrl();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sets both colours on every bind, because a recycled row may still be red from the dish
		// it showed before.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_old_item)).setTextColor(position == selectedPosition ? Color.RED : Color.BLACK);
		return view;
	}
}
