package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The home menu's banner pictures, one a page.
 */
public class ImagePagerAdapter extends ActivityPagerAdapter {
	public ImagePagerAdapter(Activity activity, List<View> views) {
		super(views);
	}
}
