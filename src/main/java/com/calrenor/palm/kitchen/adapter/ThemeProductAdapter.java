/*
 * Shows each CommunityThemeProduct in the shared grid, with its title as the name and its image
 * file name as the picture.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;

/**
 * A user's community works: title and picture each.
 */
public class ThemeProductAdapter extends OldGridAdapter<CommunityThemeProduct> {
	public ThemeProductAdapter(Context context) {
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
