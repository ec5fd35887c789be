package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * What to know about a recipe's food: the intro, a cooking tip and a picture.
 */
public class KnowledgeItem implements Serializable {
	private String intro;
	private String cookingIntro;
	private String imageUrl;

	public String getIntro() {
		return intro;
	}

	public String getCookingIntro() {
		return cookingIntro;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
