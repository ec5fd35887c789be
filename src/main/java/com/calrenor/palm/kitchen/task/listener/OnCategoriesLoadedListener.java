package com.calrenor.palm.kitchen.task.listener;

import com.calrenor.palm.kitchen.model.CategoryResult;

/**
 * Told the keyword categories; null when they can't be read.
 */
public interface OnCategoriesLoadedListener {
	void onCategoriesLoaded(CategoryResult result);
}
