package com.calrenor.palm.kitchen.bean;

/**
 * A push notification of the old app: its title, text and time, and the recipe it tells of.
 */
public class NotificationItem {
	private String title;
	private String content;
	private String time;
	private String vegetableId;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getVegetableId() {
		return vegetableId;
	}
}
