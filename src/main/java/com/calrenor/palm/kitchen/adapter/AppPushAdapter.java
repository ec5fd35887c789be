package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;

import com.calrenor.palm.kitchen.bean.AppPushItem;

import java.util.ArrayList;

/**
 * Rows of the recommended apps: each app's icon and name.
 */
public class AppPushAdapter extends OldGridAdapter<AppPushItem> {
	public AppPushAdapter(Activity activity, ArrayList<AppPushItem> items) {
		super(activity);
		setData(items);
	}

	@Override
	String name(AppPushItem item) {
		return item.getName();
	}

	@Override
	String image(AppPushItem item) {
		return item.getImageUrl();
	}
}
