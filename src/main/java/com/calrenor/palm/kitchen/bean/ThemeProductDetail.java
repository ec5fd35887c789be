/*
 * Serializable holder of one community user's profile, with every field kept as a String, so the
 * birthday, date, sex and address parts hold whatever text they are given and are never parsed or
 * checked here.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A community user's profile: name, picture, sex, birthday, address, contact and tastes.
 */
public class ThemeProductDetail implements Serializable {
	/**
	 * Written through setUserId but not readable through any method of this class.
	 */
	private String userId;
	private String username;
	/**
	 * Of the two names only nickname has a setter, so username cannot be changed through this
	 * class.
	 */
	private String nickname;
	private String avatar;
	private String imageUrl;
	private String sex;
	private String birthday;
	/**
	 * A separate field from birthday with a getter only; nothing here relates the two.
	 */
	private String date;
	/**
	 * The address is split into four parts, each with its own setter, so one part can change
	 * without the others.
	 */
	private String province;
	private String city;
	private String district;
	private String street;
	private String email;
	private String phone;
	private String job;
	private String taste;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDate() {
		return date;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}
}
