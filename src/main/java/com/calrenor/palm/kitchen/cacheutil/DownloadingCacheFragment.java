package com.calrenor.palm.kitchen.cacheutil;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.Cache;

import java.util.ArrayList;

/**
 * The cache screen's page of recipes still downloading, each of which can be paused and continued.
 */
public class DownloadingCacheFragment extends CompletedCacheFragment {
	public ArrayList<Cache> caches = new ArrayList<Cache>();

	public static DownloadingCacheFragment newInstance(ArrayList<Cache> caches, Context context) {
		return init(new DownloadingCacheFragment(), caches, context, true);
	}

	@Override
	public void setCaches(ArrayList<Cache> caches) {
		this.caches = caches;
		adapter.setCaches(caches);
	}
}
