package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A food that suits or doesn't suit a recipe: its name, why, and its picture.
 */
public class IngredientItem implements Serializable {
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
