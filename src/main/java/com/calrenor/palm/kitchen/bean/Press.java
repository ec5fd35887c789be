package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A publisher: its name, its address line and its logo. Handed to the new books screen as an extra.
 */
public class Press implements Serializable {
	private String id;
	private String pressName;
	private String pressPath;
	private String imagePath;

	public String getId() {
		return id;
	}

	public String getPressName() {
		return pressName;
	}

	public String getPressPath() {
		return pressPath;
	}

	public String getImagePath() {
		return imagePath;
	}
}
