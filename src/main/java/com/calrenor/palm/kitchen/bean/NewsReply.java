package com.calrenor.palm.kitchen.bean;

/**
 * A reply that someone gave to one of the user's comments: who, on which work, what and when.
 */
public class NewsReply {
	private String id;
	private String productId;
	private String title;
	private String replayUserName;
	private String content;
	private String replayDate;

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getReplayUserName() {
		return replayUserName;
	}

	public String getContent() {
		return content;
	}

	public String getReplayDate() {
		return replayDate;
	}
}
