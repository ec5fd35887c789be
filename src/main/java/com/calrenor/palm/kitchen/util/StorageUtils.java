package com.calrenor.palm.kitchen.util;

import android.content.Context;
import android.os.Environment;

/**
 * Where the old app keeps its pictures on the storage, and the saved user name.
 */
public class StorageUtils {
	/** The path of a picture of that name, relative to the storage root. */
	public static String getImagePath(String name) {
		return "palmKitchen/images/" + name + ".png";
	}

	/** The storage root that such a relative path is under. */
	public static String getStoragePrefix(String path) {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/** The user name saved by the last login. */
	public static String getUserInfo(Context context) {
		return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getString("login_user_name", "");
	}
}
