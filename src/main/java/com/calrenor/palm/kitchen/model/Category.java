package com.calrenor.palm.kitchen.model;

import java.util.List;

/**
 * A category of the keyword search: its name and its words.
 */
public class Category {
	public String name;
	public List<Keyword> keywords;
}
