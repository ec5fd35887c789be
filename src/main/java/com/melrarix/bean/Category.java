package com.melrarix.bean;

import java.io.Serializable;

/**
 * A fresh item of a category: its id, type (1 questionnaire, 2 meal, 3 other), name, title picture
 * and text.
 */
public class Category implements Serializable {
	private String freshId;
	private String type;
	private String name;
	private String titleImageFile;
	private String content;

	public String getFreshId() {
		return freshId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getTitleImageFile() {
		return titleImageFile;
	}

	public String getContent() {
		return content;
	}
}
