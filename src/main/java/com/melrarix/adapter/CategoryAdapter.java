/*
 * Binds each Category of the list to a grid cell that shows its name and its title picture. A
 * recycled cell is reused when the list passes one in.
 */
package com.melrarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.BaseListAdapter;
import com.melrarix.bean.Category;

import java.util.ArrayList;

/**
 * Cells of a category's fresh items: each item's title picture and name.
 */
public class CategoryAdapter extends BaseListAdapter<Category> {
	private final Activity activity;

	public CategoryAdapter(Activity activity, ArrayList<Category> items) {
		super(activity);
		this.activity = activity;
		// The caller's list is assigned as it is, so the caller and the adapter share one list.
		dataList = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cell is inflated; a recycled one already holds both views and is simply
		// rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_old_grid, parent, false);
		}
		Category item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_old_item)).setText(item.getName());
		imageLoader.displayImage(item.getTitleImageFile(), (ImageView) convertView.findViewById(R.id.iv_old_item));
		return convertView;
	}
}
