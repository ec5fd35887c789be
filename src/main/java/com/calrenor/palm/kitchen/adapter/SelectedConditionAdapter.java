/*
 * Shows the chosen search conditions as text rows. A tap on a row sends its condition string to
 * the screen's Handler as message 0, with the string as the message object.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calrenor.palm.kitchen.R;

import java.util.List;

/**
 * The chosen search conditions; tapping one removes it, told to the screen's handler with the
 * condition's name.
 */
public class SelectedConditionAdapter extends ArrayAdapter<String> {
	/**
	 * Gets one message per tap; it is used without a null check, so the constructor must be given
	 * a real Handler.
	 */
	private final Handler handler;

	public SelectedConditionAdapter(Context context, Handler handler) {
		// Each string is shown in tv_old_item of item_old_text.
		super(context, R.layout.item_old_text, R.id.tv_old_item);
		this.handler = handler;
	}

	public void setKeywords(List<String> keywords) {
		// Replaces the whole list rather than merging, so a duplicate string shows twice only if
		// the new list holds it twice.
		clear();
		addAll(keywords);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final String keyword = getItem(position);
		// The listener is set on every bind because a recycled row would otherwise still send the
		// keyword it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(0, keyword).sendToTarget();
			}
		});
		return view;
	}
}
