/*
 * Shows an array of MaterialItem in a grid, each cell with the item's picture and name. setData
 * stores the array and redraws the grid; getData returns that same array.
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
import com.calrenor.palm.kitchen.bean.MaterialItem;
import com.calrenor.palm.kitchen.util.ImageLoader;

/**
 * The ingredients of a recipe's materials in a grid: picture and name each.
 */
public class MaterialAdapter extends BaseAdapter {
	private final Context context;
	private MaterialItem[] data;

	public MaterialAdapter(Context context) {
		this.context = context;
	}

	public void setData(MaterialItem[] data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public MaterialItem[] getData() {
		return data;
	}

	@Override
	public int getCount() {
		// Before setData, or after setData(null), the grid shows no cells.
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not ids taken from the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_mateaial_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ui_mateaial_item_riv);
		// A reused cell is first reset to the default picture, so the previous item's picture is
		// replaced before the new one is requested.
		image.setImageResource(R.drawable.hot_recommend_item_default_iv);
		ImageLoader.getInstance(context).displayImage(data[position].getImageUrl(), image);
		((TextView) convertView.findViewById(R.id.ui_mateaial_item_tv)).setText(data[position].getName());
		return convertView;
	}
}
