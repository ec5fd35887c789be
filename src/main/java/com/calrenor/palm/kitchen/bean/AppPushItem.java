package com.calrenor.palm.kitchen.bean;

/**
 * An app that the old app recommends: its name and its icon.
 */
public class AppPushItem {
	private String name;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
