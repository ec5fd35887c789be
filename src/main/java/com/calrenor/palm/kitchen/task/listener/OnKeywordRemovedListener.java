package com.calrenor.palm.kitchen.task.listener;

/**
 * Told that the user took a chosen keyword (by its id) off the search.
 */
public interface OnKeywordRemovedListener {
	void removeSelectedKeyword(String key);
}
