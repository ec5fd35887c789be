package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * One ingredient of a recipe's materials: its name and picture.
 */
public class MaterialItem implements Serializable {
	private String name;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
