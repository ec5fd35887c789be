package com.melrarix.bean;

import java.util.List;

/**
 * The fresh items of a reply.
 */
public class FreshResult {
	private List<FreshItem> items;

	public List<FreshItem> getItems() {
		return items;
	}
}
