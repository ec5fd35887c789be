package com.melrarix.bean;

import com.calrenor.palm.kitchen.bean.PageInfo;

import java.util.List;

/**
 * One page of a fresh list: its items and the paging.
 */
public class PageResult<T> {
	private PageInfo pagination;
	private List<T> items;

	public PageInfo getPagination() {
		return pagination;
	}

	public List<T> getItems() {
		return items;
	}
}
