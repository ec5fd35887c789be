package com.calrenor.palm.kitchen.bean;

/**
 * One page of a user's community works or publishes, with its paging (read as pager or page).
 */
public class ThemeProductPage {
	private CommunityThemeProduct[] products;
	private PageInfo pager;
	private PageInfo page;

	public ThemeProductPage(CommunityThemeProduct[] products, PageInfo page) {
		this.products = products;
		this.pager = page;
		this.page = page;
	}

	public CommunityThemeProduct[] getProducts() {
		return products;
	}

	public PageInfo getPager() {
		return pager;
	}

	public PageInfo getPage() {
		return page;
	}
}
