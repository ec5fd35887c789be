/*
 * Holds one material of a work, its name and amount, and parses a JSON array of them into a list
 * in the array's order.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：作品的一种材料（名称、分量）
 */
public class CommunityMaterials implements Serializable {
	private String id;
	private String name;
	private String dosage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	/**
	 * 描述：解析材料信息
	 */
	public static List<CommunityMaterials> getMaterialsInfos(JSONArray jsons) throws JSONException {
		List<CommunityMaterials> materials = new ArrayList<CommunityMaterials>();
		// An empty array gives an empty list.
		for (int i = 0; i < jsons.length(); i++) {
			JSONObject json = jsons.getJSONObject(i);
			CommunityMaterials material = new CommunityMaterials();
			// Only id may be missing, because optString falls back to a default. name and dosage
			// use getString, so a missing key, or an element that is not an object, throws
			// JSONException and no list is returned.
			material.setId(json.optString("id"));
			material.setName(json.getString("name"));
			material.setDosage(json.getString("dosage"));
			materials.add(material);
		}
		return materials;
	}
}
