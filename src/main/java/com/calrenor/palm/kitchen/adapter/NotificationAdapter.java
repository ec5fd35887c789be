/*
 * Shows NotificationItem rows with their title, time and content, building on BaseListAdapter.
 * Rows are read from the inherited dataList, and setItems hands its list to the inherited setData.
 */
package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.NotificationItem;

import java.util.List;

/**
 * Rows of the push notifications: title, time and text.
 */
public class NotificationAdapter extends BaseListAdapter<NotificationItem> {
	private final ListView listView;

	public NotificationAdapter(Activity activity, ListView listView) {
		super(activity);
		this.listView = listView;
	}

	public void setItems(List<NotificationItem> items) {
		setData(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with the ListView's context rather than the activity passed to the
			// constructor; only the first call for a row inflates, and later calls reuse
			// convertView.
			convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.item_old_notification, parent, false);
		}
		NotificationItem item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_notification_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_notification_time)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.tv_notification_content)).setText(item.getContent());
		return convertView;
	}
}
