package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the home menu or of a plate: its type (what its "more" opens), type id, title and
 * picture, and its recipes and other items.
 */
public class MenuCategory implements Serializable {
	private int type;
	private String typeId;
	private String title;
	private String imageUrl;
	private List<Food> foods;
	private List<MenuSubItem> subItems;

	public int getType() {
		return type;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<Food> getFoods() {
		return foods;
	}

	public List<MenuSubItem> getSubItems() {
		return subItems;
	}
}
