package com.calrenor.palm.kitchen.service;

import android.content.Context;

/**
 * The old detail screens' data service: one instance for the app, bound to the app's context.
 */
public class DataService {
	private static DataService instance;
	private final Context context;

	private DataService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DataService getInstance(Context context) {
		if (instance == null) {
			instance = new DataService(context);
		}
		return instance;
	}
}
