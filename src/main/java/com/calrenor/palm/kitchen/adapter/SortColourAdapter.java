/*
 * Feeds a row of image columns from an array of drawable resource ids, one ImageView per position.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The line under a row of categories: one picture a column, the opened category's column marked.
 */
public class SortColourAdapter extends BaseAdapter {
	/**
	 * The caller's array is kept by reference, so changes to it appear on the next getView.
	 */
	private final Integer[] icons;
	private final Context context;

	public SortColourAdapter(Integer[] icons, Context context) {
		this.icons = icons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Integer getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The cast holds because this adapter only ever creates ImageViews.
		ImageView line = view == null ? new ImageView(context) : (ImageView) view;
		line.setImageResource(icons[position]);
		return line;
	}
}
