package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A kind of classic dish, by which the classic recipes are picked: its id, name and picture.
 */
public class Dish implements Serializable {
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
