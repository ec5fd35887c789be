package com.calrenor.palm.kitchen.model;

import java.util.List;

/**
 * One page of a keyword search: code "0" for success, the paging and the recipes found.
 */
public class SearchResult {
	public String code;
	public PageInfo pageInfo;
	public List<SearchItem> items;

	/** The page given back and the number of pages, as decimal strings. */
	public static class PageInfo {
		public String currentPage;
		public String pageCount;
	}
}
