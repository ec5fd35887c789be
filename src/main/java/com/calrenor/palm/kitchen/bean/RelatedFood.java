/*
 * Plain Serializable holder for one review, with a getter and a setter for each field and no
 * checks, so any field may be null or empty. vegetableId ties the review to its recipe, and
 * userId, nickName and avatar describe its author.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * One review of a recipe: who wrote it, when, and what.
 */
public class RelatedFood implements Serializable {
	/**
	 * Being Serializable, a whole review can be passed through Java serialization, for example as
	 * an Intent extra.
	 */
	private String vegetableId;
	private String userId;
	private String nickName;
	private String avatar;
	private String content;
	private String createTime;

	public String getVegetableId() {
		return vegetableId;
	}

	public void setVegetableId(String vegetableId) {
		this.vegetableId = vegetableId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
