/*
 * Binds a list of string maps to grid cells inflated from item_old_grid, loading each map's
 * "imageUrl" through ImageLoader and showing its "name". Each cell's tag is a ViewHolder that
 * caches its two views and points at the map now bound to it. setData swaps in a new list and
 * redraws.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recommended nutrition soups: picture and name each. A row's tag is its ViewHolder, whose data
 * is the row's soup (id, name, imageUrl).
 */
public class SoupAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty so getCount is 0 before setData; a null list passed later would make getCount
	 * throw.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	public static class ViewHolder {
		/**
		 * Public so code holding a cell can read the map shown in it.
		 */
		public Object data;
		ImageView image;
		TextView name;
	}

	public SoupAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_old_grid, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_old_item);
			holder.name = (TextView) convertView.findViewById(R.id.tv_old_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind, recycled cells included, so the tag never points at a row the
		// cell showed before.
		holder.data = data.get(position);
		ImageLoader.getInstance(context).displayImage(data.get(position).get("imageUrl"), holder.image);
		holder.name.setText(data.get(position).get("name"));
		return convertView;
	}
}
