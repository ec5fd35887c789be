package com.calrenor.palm.kitchen.bean;

/**
 * The reply of an old API call: code and status "0" for success, the server's message, the records
 * (data, or items for lists), the paging and the counts that some calls add.
 */
public class ApiResult<T> {
	private String code;
	private String status;
	private String message;
	private T[] data;
	private T[] items;
	private PageInfo pageInfo;
	private PageInfo page;
	private String reviewCount;
	private String favoriteCount;
	private String praiseCount;

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T[] getData() {
		return data;
	}

	public T[] getItems() {
		return items;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public PageInfo getPage() {
		return page;
	}

	public String getReviewCount() {
		return reviewCount;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public String getPraiseCount() {
		return praiseCount;
	}
}
