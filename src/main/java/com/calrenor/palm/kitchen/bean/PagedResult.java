package com.calrenor.palm.kitchen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an old API list, with its paging.
 */
public class PagedResult<T> {
	private PageInfo pageInfo;
	private ArrayList<T> list = new ArrayList<T>();

	public PagedResult(PageInfo pageInfo, List<T> list) {
		this.pageInfo = pageInfo;
		this.list.addAll(list);
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public List<T> getList() {
		return list;
	}
}
