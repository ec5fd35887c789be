package com.calrenor.palm.kitchen.bean;

/**
 * Paging of an old API list: the page given back (1-based) and the number of pages.
 */
public class PageInfo {
	private int currentPage;
	private int totalPages;
	private int pageCount;
	private int pageIndex;
	private int page;
	private int lastPage;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPage() {
		return page;
	}

	public int getLastPage() {
		return lastPage;
	}
}
