package com.calrenor.palm.kitchen.bean;

/**
 * Something to buy in the user's region: its name, picture and the shop page that sells it.
 */
public class BuyRecord {
	private String name;
	private String imageUrl;
	private String shopUrl;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShopUrl() {
		return shopUrl;
	}
}
