package com.calrenor.palm.kitchen.cacheutil;

import android.content.Context;

import java.io.File;

/**
 * Where a cached recipe's files go: one directory per recipe in the app's external files, each file
 * under its url's name.
 */
public class CacheHelper {
	private final File root;

	public CacheHelper(Context context) {
		File external = context.getExternalFilesDir("cache");
		root = external != null ? external : new File(context.getFilesDir(), "cache");
	}

	/** The local path of each url, in the same order. */
	public String[] getLocalPaths(String[] urls, String foodId) {
		File dir = new File(root, String.valueOf(foodId));
		String[] paths = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i] == null ? "" : urls[i];
			paths[i] = new File(dir, i + "_" + url.substring(url.lastIndexOf('/') + 1)).getPath();
		}
		return paths;
	}
}
