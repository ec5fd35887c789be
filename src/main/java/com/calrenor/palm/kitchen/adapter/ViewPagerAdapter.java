package com.calrenor.palm.kitchen.adapter;

import android.view.View;

import java.util.List;

/**
 * The oldest home's header pictures, one a page.
 */
public class ViewPagerAdapter extends ActivityPagerAdapter {
	public ViewPagerAdapter(List<View> views) {
		super(views);
	}
}
