package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A recipe made with a brand's appliance: its id, name and picture.
 */
public class FoodCase implements Serializable {
	private String id;
	private String name;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
