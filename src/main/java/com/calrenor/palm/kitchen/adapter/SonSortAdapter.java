/*
 * Shows each sub-category in the shared grid by its name alone; image gives no picture address for
 * any item.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.SonSort;

import java.util.List;

/**
 * The sub-categories of the opened category: each one's name.
 */
public class SonSortAdapter extends OldGridAdapter<SonSort> {
	public SonSortAdapter(List<SonSort> sorts, Context context) {
		super(context);
		setData(sorts);
	}

	@Override
	String name(SonSort item) {
		return item.getName();
	}

	@Override
	String image(SonSort item) {
		return null;
	}
}
