package com.calrenor.palm.kitchen;

import com.calrenor.palm.kitchen.model.CategoryResult;

/**
 * What the old screens keep for the app's lifetime once loaded: the keyword search's categories.
 */
public class AppCache {
	public static CategoryResult categoryResult;
}
