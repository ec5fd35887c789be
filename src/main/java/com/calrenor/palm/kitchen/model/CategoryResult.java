package com.calrenor.palm.kitchen.model;

import java.util.List;

/**
 * The categories of the keyword search, as the app's local data holds them.
 */
public class CategoryResult {
	public List<Category> categories;
}
