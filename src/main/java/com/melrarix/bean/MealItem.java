package com.melrarix.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A month's meal: its text, picture and dishes (vegetableId, name and imageUrl each).
 */
public class MealItem implements Serializable {
	private String content;
	private String imageUrl;
	private List<HashMap<String, String>> dishes;

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<HashMap<String, String>> getDishes() {
		return dishes;
	}
}
