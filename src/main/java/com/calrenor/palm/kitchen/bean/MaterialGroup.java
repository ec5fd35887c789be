package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A recipe's materials: the group's name and picture and its ingredients.
 */
public class MaterialGroup implements Serializable {
	private String name;
	private String imageUrl;
	private MaterialItem[] items;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public MaterialItem[] getItems() {
		return items;
	}
}
