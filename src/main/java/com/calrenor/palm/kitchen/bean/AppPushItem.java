package com.calrenor.palm.kitchen.bean;

/**
 * An app that the old app recommends: its name, a line about it and its icon.
 */
public class AppPushItem {
	private String name;
	private String intro;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
