/*
 * Shows CommonSenseItem entries in a list through ArrayAdapter. setData replaces the contents.
 * getView lets ArrayAdapter inflate or reuse the row, then writes the item's name and content into
 * the row's two text views. getItemId reports each item's own id instead of its position.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.CommonSenseItem;

import java.util.List;

/**
 * A common-sense list: each entry's name, with its text below where it has one. An entry's id is
 * its item id.
 */
public class CommonSenseAdapter extends ArrayAdapter<CommonSenseItem> {
	public CommonSenseAdapter(Context context) {
		super(context, R.layout.item_old_text, R.id.tv_old_item);
	}

	public CommonSenseAdapter(Context context, List<CommonSenseItem> items) {
		this(context);
		setData(items);
	}

	public void setData(List<CommonSenseItem> items) {
		// The list is cleared before addAll, so a second call replaces the items instead of
		// appending; ArrayAdapter notifies the list on each change.
		clear();
		addAll(items);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter has already set tv_old_item from the item's toString; the next lines
		// overwrite it with the name.
		View view = super.getView(position, convertView, parent);
		CommonSenseItem item = getItem(position);
		((TextView) view.findViewById(R.id.tv_old_item)).setText(item.getName());
		((TextView) view.findViewById(R.id.tv_old_item_content)).setText(item.getContent());
		return view;
	}
}
