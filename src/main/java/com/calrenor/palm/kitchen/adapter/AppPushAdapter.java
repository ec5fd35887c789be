package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.AppPushItem;

import java.util.ArrayList;

/**
 * Rows of the recommended apps: icon, name and a line about the app.
 */
public class AppPushAdapter extends BaseListAdapter<AppPushItem> {
	private final Activity activity;

	public AppPushAdapter(Activity activity, ArrayList<AppPushItem> items) {
		super(activity);
		this.activity = activity;
		dataList = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_old_app_push, parent, false);
		}
		AppPushItem item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_app_push_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_app_push_intro)).setText(item.getIntro());
		imageLoader.displayImage(item.getImageUrl(), (ImageView) convertView.findViewById(R.id.iv_app_push_icon));
		return convertView;
	}
}
