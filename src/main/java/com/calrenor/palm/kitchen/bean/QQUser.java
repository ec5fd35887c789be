package com.calrenor.palm.kitchen.bean;

/**
 * The user that a QQ sign-in is bound to on the server.
 */
public class QQUser {
	private String id;
	private String userName;
	private String token;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
