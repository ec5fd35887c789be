/*
 * Pages a fixed list of views in a ViewPager, giving each ImageView page the drawable at the same
 * index of imageIds.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The guide pages of the old main screens: page i is the i-th view, showing the i-th picture.
 */
public class GuideAdapter extends PagerAdapter {
	private final List<View> views;
	/**
	 * This array is read at a page's position only for ImageView pages, so it must be long enough
	 * to reach the last such position.
	 */
	private final Integer[] imageIds;

	public GuideAdapter(Context context, List<View> views, Integer[] imageIds) {
		this.views = views;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Pages of any other view type are added unchanged, with no picture set.
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(imageIds[position]);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
