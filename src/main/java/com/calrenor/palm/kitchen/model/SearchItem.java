package com.calrenor.palm.kitchen.model;

/**
 * A recipe found by a keyword search: its id, name and picture.
 */
public class SearchItem {
	public String id;
	public String name;
	public String image;
}
