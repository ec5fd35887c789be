package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * One video of a brand's appliance: its title, the video's name and the brand.
 */
public class BrandMovie implements Serializable {
	private String name;
	private String videoName;
	private String brandName;

	public String getName() {
		return name;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getBrandName() {
		return brandName;
	}
}
