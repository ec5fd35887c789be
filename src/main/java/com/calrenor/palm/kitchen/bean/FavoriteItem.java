package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * One of the user's favourite recipes: its id, name and picture.
 */
public class FavoriteItem implements Serializable {
	private String vegetableId;
	private String name;
	private String imageUrl;

	public String getVegetableId() {
		return vegetableId;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
