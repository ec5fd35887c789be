/*
 * Holds one step of a work's making and turns a JSON array into a list of steps, one object per
 * step.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：作品的一个制作步骤（顺序、说明、图片）
 */
public class CommunityMakeSteps implements Serializable {
	private String id;
	private String order;
	private String description;
	private String imageFileName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * 描述：解析制作步骤信息
	 */
	public static List<CommunityMakeSteps> getMakeStepsInfos(JSONArray jsons) throws JSONException {
		List<CommunityMakeSteps> steps = new ArrayList<CommunityMakeSteps>();
		// The list keeps the array's order. The order field is stored as text and is never used to
		// sort, and an empty array gives an empty list.
		for (int i = 0; i < jsons.length(); i++) {
			JSONObject json = jsons.getJSONObject(i);
			CommunityMakeSteps step = new CommunityMakeSteps();
			// Only id and imageFileName may be absent, since optString falls back to a default.
			// order and description use getString, so a missing key throws JSONException and no
			// partial list is returned.
			step.setId(json.optString("id"));
			step.setOrder(json.getString("order"));
			step.setDescription(json.getString("description"));
			// There is no setter for imageFileName, so the parser writes the field itself.
			step.imageFileName = json.optString("imageFileName");
			steps.add(step);
		}
		return steps;
	}
}
