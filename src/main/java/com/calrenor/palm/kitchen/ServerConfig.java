package com.calrenor.palm.kitchen;

import com.calrenor.palm.kitchen.constant.ZConfig;

/**
 * The old app's server addresses. They start at the app's host (ZConfig.HOST_ADDRESS, which the
 * setting kitchen.host points at one server) and ApiClient.loadServerConfig takes the server's own.
 * Every address ends with "/".
 */
public class ServerConfig {
	public static String baseUrl = ZConfig.HOST_ADDRESS + "/";
	public static String uploadBaseUrl = baseUrl;

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static String getServerUrl() {
		return baseUrl;
	}
}
