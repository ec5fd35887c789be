package com.calrenor.palm.kitchen.task.listener;

import com.calrenor.palm.kitchen.model.SearchResult;

/**
 * Told a page of a keyword search; null when the search failed.
 */
public interface OnSearchResultListener {
	void onSearchResult(SearchResult result);
}
