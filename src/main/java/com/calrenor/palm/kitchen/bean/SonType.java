/*
 * Holds one second-level category entry (id, name, brand name and picture path) and builds a
 * same-length array of them from a JSON array, keeping element order.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonType implements Serializable {
	/**
	 * son_name 品牌/菜系名 son_brand_name 品牌名 son_picture_path 二级栏目图标
	 */
	private String son_name;
	private String son_brand_name;
	private String son_picture_path;
	private String id;

	public void setSon_picture_path(String son_picture_path) {
		this.son_picture_path = son_picture_path;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSon_name() {
		return son_name;
	}

	public void setSon_name(String son_name) {
		this.son_name = son_name;
	}

	public String getSon_picture_path() {
		return son_picture_path;
	}

	/**
	 * This writes son_picture_path, the same field that setSon_picture_path sets. getSonType uses
	 * it to store imageFilename.
	 */
	public void setFather_picture_path(String son_picture_path) {
		this.son_picture_path = son_picture_path;
	}

	public String getSon_brand_name() {
		return son_brand_name;
	}

	public void setSon_brand_name(String son_brand_name) {
		this.son_brand_name = son_brand_name;
	}

	public static SonType[] getSonType(JSONArray json) throws JSONException {
		SonType[] sonTypes = new SonType[json.length()];
		for (int i = 0; i < json.length(); i++) {
			JSONObject obj = json.getJSONObject(i);
			SonType sonType = new SonType();

			// All four keys are required. If one is missing in any element, getString throws
			// JSONException and no array is returned.
			sonType.setId(obj.getString("brandId"));
			sonType.setSon_name(obj.getString("name"));
			sonType.setSon_brand_name(obj.getString("brandName"));
			sonType.setFather_picture_path(obj.getString("imageFilename"));
			sonTypes[i] = sonType;
		}
		return sonTypes;
	}

}
