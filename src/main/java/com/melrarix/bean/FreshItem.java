package com.melrarix.bean;

import java.io.Serializable;

/**
 * A fresh item: its title and picture.
 */
public class FreshItem implements Serializable {
	private String title;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
