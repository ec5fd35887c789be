package com.calrenor.palm.kitchen.model;

/**
 * A word to search recipes by, picked from a category of the keyword search.
 */
public class Keyword {
	public String id;
	public String name;
}
