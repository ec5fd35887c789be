package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A kind of kitchen appliance (the father type of its brands): its id, name and picture.
 */
public class FatherType implements Serializable {
	private String id;
	private String name;
	private String imageFilename;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageFilename() {
		return imageFilename;
	}
}
