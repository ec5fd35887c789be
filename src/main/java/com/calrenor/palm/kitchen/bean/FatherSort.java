package com.calrenor.palm.kitchen.bean;

import java.util.ArrayList;

/**
 * A recipe category (its name, type) with its picture and sub-categories.
 */
public class FatherSort {
	private String type;
	private String image;
	private ArrayList<SonSort> sonSorts = new ArrayList<SonSort>();

	public String getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public ArrayList<SonSort> getSonSorts() {
		return sonSorts;
	}
}
