package com.calrenor.palm.kitchen.task;

/**
 * What a LoadTask does: read the keyword categories, or search recipes by keywords.
 */
public class CategoryLoadActionConstant {
	public static final int LOAD_CATEGORY = 1;
	public static final int LOAD_SEARCH = 2;
}
