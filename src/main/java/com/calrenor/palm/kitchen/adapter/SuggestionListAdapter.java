/*
 * Binds feedback items to rows inflated from item_old_suggestion, showing the content and the
 * contact. The contact line is hidden when it is null or empty.
 */
package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.SuggestionItem;

/**
 * Rows of the feedback conversation: each suggestion's text, with the contact that it names.
 */
public class SuggestionListAdapter extends BaseListAdapter<SuggestionItem> {
	/**
	 * Used to inflate rows.
	 */
	private final Activity activity;

	public SuggestionListAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; recycled ones are rebound in full below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_old_suggestion, parent, false);
		}
		SuggestionItem item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_suggestion_content)).setText(item.getContent());
		TextView contact = (TextView) convertView.findViewById(R.id.tv_suggestion_contact);
		contact.setText(item.getContact());
		// GONE collapses the line; it is set on every bind so a recycled row that showed a contact
		// hides it again.
		contact.setVisibility(item.getContact() == null || item.getContact().length() == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
