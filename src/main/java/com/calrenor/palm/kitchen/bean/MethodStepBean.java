package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * One step of a soup's method: its picture and what to do.
 */
public class MethodStepBean implements Serializable {
	private String imageUrl;
	private String progress;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getProgress() {
		return progress;
	}
}
