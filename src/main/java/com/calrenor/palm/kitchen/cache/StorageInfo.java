package com.calrenor.palm.kitchen.cache;

import android.os.Environment;
import android.os.StatFs;

/**
 * Room on the storage card for cached recipes.
 */
public class StorageInfo {
	/** Free space in megabytes. */
	public static long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / (1024 * 1024);
	}
}
