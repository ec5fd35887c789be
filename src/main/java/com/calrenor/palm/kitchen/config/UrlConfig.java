package com.calrenor.palm.kitchen.config;

import com.calrenor.palm.kitchen.constant.ZConfig;

/**
 * Video links of the old app: a scanned url holding videoKeyword carries a video id, whose two
 * media files are videoUrlPrefix + id + one of the suffixes.
 */
public class UrlConfig {
	public static String videoKeyword = "video";
	public static String videoUrlPrefix = ZConfig.HOST_ADDRESS + "/media/";
	public static String videoUrlSuffix = ".mp4";
	public static String videoUrlAltSuffix = "_b.mp4";
}
