package com.calrenor.palm.kitchen.bean;

import java.util.List;

/**
 * A new book of a publisher: cover, name, publishing date, format, pages and price, and its inside
 * pages, each an image and the link that it opens ([0] image, [1] link).
 */
public class BookItem {
	private String image;
	private String name;
	private String pressTime;
	private String size;
	private String pageNumber;
	private String price;
	private List<String[]> images;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getPressTime() {
		return pressTime;
	}

	public String getSize() {
		return size;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public String getPrice() {
		return price;
	}

	public List<String[]> getImages() {
		return images;
	}
}
