package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.model.Keyword;
import com.calrenor.palm.kitchen.task.listener.OnKeywordRemovedListener;

import java.util.List;

/**
 * The words chosen for a keyword search; tapping one takes it off, told to the screen by its id.
 */
public class SelectedKeywordAdapter extends KeywordGridAdapter {
	private final OnKeywordRemovedListener listener;

	public SelectedKeywordAdapter(Context context, List<Keyword> keywords, OnKeywordRemovedListener listener) {
		super(context, keywords, 0, 0);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Keyword keyword = getItem(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.removeSelectedKeyword(keyword.id);
			}
		});
		return view;
	}
}
