package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * What goes with a recipe and what to avoid with it: the group's name, picture and icon and its items.
 */
public class SuitabilityGroup implements Serializable {
	private String name;
	private String imageUrl;
	private String iconUrl;
	private SuitabilityItem[] fitItems;
	private SuitabilityItem[] avoidItems;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public SuitabilityItem[] getFitItems() {
		return fitItems;
	}

	public SuitabilityItem[] getAvoidItems() {
		return avoidItems;
	}
}
