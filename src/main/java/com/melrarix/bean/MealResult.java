package com.melrarix.bean;

import java.util.List;

/**
 * The meals of a reply.
 */
public class MealResult {
	private List<MealItem> items;

	public List<MealItem> getItems() {
		return items;
	}
}
