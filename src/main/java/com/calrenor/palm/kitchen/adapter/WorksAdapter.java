/*
 * Maps the same two CommunityThemeProduct fields as ThemeProductAdapter, title to name and image
 * file name to picture.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;

/**
 * A user's community works: each one's title and picture.
 */
public class WorksAdapter extends OldGridAdapter<CommunityThemeProduct> {
	public WorksAdapter(Context context) {
		super(context);
	}

	@Override
	String name(CommunityThemeProduct item) {
		return item.getTitle();
	}

	@Override
	String image(CommunityThemeProduct item) {
		return item.getImageFileName();
	}
}
