package com.calrenor.palm.kitchen.bean;

/**
 * A category of the common ingredients and utensils: its id and its name (type).
 */
public class FoodCategory {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
