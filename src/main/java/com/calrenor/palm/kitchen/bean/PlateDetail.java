package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A festival plate: its title, picture and text, and its categories of recipes.
 */
public class PlateDetail implements Serializable {
	private String title;
	private String imageUrl;
	private String content;
	private List<MenuCategory> categories;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	public List<MenuCategory> getCategories() {
		return categories;
	}
}
