package com.calrenor.palm.kitchen.bean;

/**
 * A sub-category of the recipe categories; its name is what a search by it looks for.
 */
public class SonSort {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
