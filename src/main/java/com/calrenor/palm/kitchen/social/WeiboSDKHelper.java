package com.calrenor.palm.kitchen.social;

import android.content.Context;

/**
 * The old app's Weibo binding: a successful authorisation is kept in the "weibo" preferences.
 */
public class WeiboSDKHelper {
	public static void onAuthSuccess(Context context) {
		context.getSharedPreferences("weibo", Context.MODE_PRIVATE).edit().putBoolean("bound", true).commit();
	}
}
