/*
 * Wraps one explanation file name and builds a Manual array from a JSON array, one entry per
 * element in the same order. A missing explainFilename key throws JSONException.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manual implements Serializable{
private String explainFilename;

public String getExplainFilename() {
	return explainFilename;
}

public void setExplainFilename(String explainFilename) {
	this.explainFilename = explainFilename;
}


public static Manual[] getManual(JSONArray json) throws JSONException{
	Manual[] manuals=new Manual[json.length()];
	for (int i = 0; i < json.length(); i++) {
		JSONObject obj = json.getJSONObject(i);
		Manual manual=new Manual();
		manual.setExplainFilename(obj.getString("explainFilename"));
		manuals[i]=manual;
		
	}
	return manuals;
	
}
}
