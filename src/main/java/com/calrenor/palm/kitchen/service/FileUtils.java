package com.calrenor.palm.kitchen.service;

import android.os.Environment;

import java.io.File;

/**
 * The file that DownloadAPPService downloads an apk into, on the storage card.
 */
public class FileUtils {
	public static File apkFile;

	/** Points apkFile at the named apk; false when no storage card is mounted. */
	public static boolean isStorageAvailable(String apkName) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "palmKitchen");
		dir.mkdirs();
		apkFile = new File(dir, apkName + ".apk");
		return true;
	}
}
