/*
 * Read-only record of a user's profile and session token. It has no setters and no constructor
 * that takes values, so its fields can only be filled by writing them directly, and a fresh
 * instance gives null for each String and 0 for age and userType. SocialAccount reuses it without
 * adding fields.
 */
package com.calrenor.palm.kitchen.bean;

/**
 * A signed-in user as the old API's login calls give it back.
 */
public class Account {
	private String userId;
	private String userName;
	private String token;
	private String nickname;
	private String gender;
	private int age;
	private String mobile;
	private String email;
	private String address;
	private String avatar;
	private String regionId;
	private int userType;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRegionId() {
		return regionId;
	}

	public int getUserType() {
		return userType;
	}
}
