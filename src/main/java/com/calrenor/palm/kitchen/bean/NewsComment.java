package com.calrenor.palm.kitchen.bean;

/**
 * A comment that someone left on one of the user's works: who, on which work, what and when.
 */
public class NewsComment {
	private String id;
	private String productId;
	private String title;
	private String userName;
	private String content;
	private String commentDate;

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCommentDate() {
		return commentDate;
	}
}
