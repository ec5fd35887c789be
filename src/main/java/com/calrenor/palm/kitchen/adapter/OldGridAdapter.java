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
import java.util.List;

/**
 * The old screens' lists and grids of named items: each item shows its name, over its picture where
 * it has one. The adapter shows the screen's own list, so items that the screen adds show after
 * notifyDataSetChanged.
 */
public abstract class OldGridAdapter<T> extends BaseAdapter {
	protected final Context context;
	private List<T> items = new ArrayList<T>();

	public OldGridAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	abstract String name(T item);

	/** The item's picture, or null where it has none. */
	abstract String image(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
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
		T item = items.get(position);
		((TextView) view.findViewById(R.id.tv_old_item)).setText(name(item));
		ImageView image = (ImageView) view.findViewById(R.id.iv_old_item);
		image.setVisibility(image(item) == null ? View.GONE : View.VISIBLE);
		ImageLoader.getInstance(context).displayImage(image(item), image);
		return view;
	}
}
