package com.calrenor.palm.kitchen.bean;

/**
 * The "about us" text of the old app.
 */
public class AboutUs {
	private String content;

	public String getContent() {
		return content;
	}
}
