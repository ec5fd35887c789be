package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.widget.GridView;

import com.calrenor.palm.kitchen.model.SearchItem;

import java.util.List;

/**
 * The recipes found by a keyword search: each one's name and picture.
 */
public class SearchResultAdapter extends OldGridAdapter<SearchItem> {
	public SearchResultAdapter(Context context, List<SearchItem> items, GridView grid) {
		super(context);
		setData(items);
	}

	@Override
	String name(SearchItem item) {
		return item.name;
	}

	@Override
	String image(SearchItem item) {
		return item.image;
	}
}
