package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * One step of a recipe's method: its text and picture.
 */
public class MethodItem implements Serializable {
	private String description;
	private String imageUrl;

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
