package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * An item of a home menu category that is not a recipe (a famous chef): its id, name and picture.
 */
public class MenuSubItem implements Serializable {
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
