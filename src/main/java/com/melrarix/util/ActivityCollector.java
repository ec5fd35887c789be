package com.melrarix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens that are open, registered as they are created and let go as they are destroyed.
 */
public class ActivityCollector {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
