package com.calrenor.palm.kitchen.cacheutil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The cache screen's two pages: completed and downloading recipes.
 */
public class CachePagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public CachePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** Shows the pages' lists again after they changed. */
	public void refresh() {
		notifyDataSetChanged();
		for (Fragment fragment : fragments) {
			((CompletedCacheFragment) fragment).adapter.notifyDataSetChanged();
		}
	}
}
