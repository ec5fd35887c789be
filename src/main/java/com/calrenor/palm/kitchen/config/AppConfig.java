package com.calrenor.palm.kitchen.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The old app's settings: the signed-in user's name, the key of its cached pages (from the
 * server's app configuration) and the recipes bought in this run.
 */
public class AppConfig {
	public static String userName;
	public static String cacheKey = "";
	public static List<String> purchasedIds = new ArrayList<String>();
}
