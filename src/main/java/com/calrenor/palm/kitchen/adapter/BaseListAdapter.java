package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of records; subclasses build the rows from dataList and show pictures
 * with imageLoader.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> dataList = new ArrayList<T>();
	protected ImageLoader imageLoader;

	public BaseListAdapter(Activity activity) {
		imageLoader = ImageLoader.getInstance(activity);
	}

	public void setData(List<T> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
