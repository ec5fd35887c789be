/*
 * A base for cache screens. After BaseActivity's setup it keeps the content resolver and a new
 * empty cacheItems list, and it exposes the tbl_cache URI and a fixed maxCount for subclasses.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.calrenor.palm.kitchen.cacheutil.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class CacheBaseActivity extends BaseActivity {

	public ContentResolver contentResolver;
	public List<CacheHelper> cacheItems;
	public Uri cacheUri = Uri
			.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");
	public final int maxCount;

	public CacheBaseActivity() {
		maxCount = 17;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseActivity's setup, and each call replaces cacheItems with a new empty
		// list.
		initCacheData();
	}

	public void initCacheData() {
		contentResolver = getContentResolver();
		cacheItems = new ArrayList<CacheHelper>();
	}

}
