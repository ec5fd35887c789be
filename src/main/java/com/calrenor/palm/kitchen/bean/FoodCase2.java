package com.calrenor.palm.kitchen.bean;

/**
 * A food case of a material or breed (how it is grown or made): its name, picture and text.
 */
public class FoodCase2 {
	private String id;
	private String name;
	private String imageFilename;
	private String content;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageFilename() {
		return imageFilename;
	}

	public String getContent() {
		return content;
	}
}
