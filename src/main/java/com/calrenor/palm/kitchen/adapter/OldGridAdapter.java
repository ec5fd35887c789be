package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.List;

/**
 * The old screens' grids of named pictures: each item shows its name over its picture.
 */
public abstract class OldGridAdapter<T> extends ArrayAdapter<T> {
	public OldGridAdapter(Context context) {
		super(context, R.layout.item_old_grid, R.id.tv_old_item);
	}

	public void setData(List<T> items) {
		clear();
		addAll(items);
	}

	abstract String name(T item);

	abstract String image(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_old_item)).setText(name(getItem(position)));
		ImageLoader.getInstance(getContext()).displayImage(image(getItem(position)), (ImageView) view.findViewById(R.id.iv_old_item));
		return view;
	}
}
