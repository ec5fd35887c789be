/*
 * Shows a meal's dishes in a grid, one cell per map, using that map's "imageUrl" value for the
 * picture and its "name" value for the text. Count, item and id come straight from the list.
 */
package com.melrarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * A meal's dishes in a grid: picture and name each.
 */
public class MealGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<HashMap<String, String>> dishes;

	public MealGridAdapter(Context context, List<HashMap<String, String>> dishes) {
		this.context = context;
		this.dishes = dishes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return dishes == null ? 0 : dishes.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dishes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the dish.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_old_grid, parent, false);
		}
		// A dish map that lacks the "imageUrl" or "name" key yields null for that value.
		ImageLoader.getInstance(context).displayImage(dishes.get(position).get("imageUrl"),
				(ImageView) convertView.findViewById(R.id.iv_old_item));
		((TextView) convertView.findViewById(R.id.tv_old_item)).setText(dishes.get(position).get("name"));
		return convertView;
	}
}
