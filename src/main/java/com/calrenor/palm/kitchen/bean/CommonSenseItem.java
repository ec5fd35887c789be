package com.calrenor.palm.kitchen.bean;

/**
 * One entry of a common-sense list: a topic of a material's knowledge, or a place to buy a breed.
 */
public class CommonSenseItem {
	private long id;
	private String name;
	private String content;

	public CommonSenseItem(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
