package com.calrenor.palm.kitchen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tab pages of the recipe detail (method, material, knowledge, suitability), one view each.
 */
public class DetailPagerAdapter extends PagerAdapter {
	private View[] views = new View[0];

	public void setViews(View[] views) {
		this.views = views;
		notifyDataSetChanged();
	}

	/** The pages' content changed: the pager lays them out again. */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
