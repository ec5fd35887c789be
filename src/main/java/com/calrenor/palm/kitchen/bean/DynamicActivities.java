package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity item parsed from a JSON object; every field stays null unless its key is found.
 */
public class DynamicActivities implements Serializable{
	//贴士活动
	private String content;//内容
	private String title;//提示名称
	private String startDate;//开始日期
	private String endDate;//结束日期
	private String status;//终止否
	private String contentImageFileName;//内容图标
	private String titleImageFileName;//标题图标
	private String id;
	
	
	
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getContentImageFileName() {
		return contentImageFileName;
	}
	public void setContentImageFileName(String contentImageFileName) {
		this.contentImageFileName = contentImageFileName;
	}
	public String getTitleImageFileName() {
		return titleImageFileName;
	}
	public void setTitleImageFileName(String titleImageFileName) {
		this.titleImageFileName = titleImageFileName;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The "name", "content" and "title" tests look for the key itself. Each other presence test
	 * searches the whole serialized text, keys and values alike, so a word that
	 * only appears inside another key or a value also passes, and getString then throws if the key
	 * itself is absent. The text always starts with '{', so "> 0" means "found anywhere".
	 */
	public static DynamicActivities getDynamicActivitiesInfo(JSONObject obj) throws JSONException{
		DynamicActivities info = new DynamicActivities();
		if (obj.toString().indexOf("imageFilename")>0)
			info.setContentImageFileName(obj.getString("imageFilename"));//内容图标
		if (obj.has("name")){
		 String name=obj.getString("name");//提示名称
		 info.setTitle(name);
		}
		if (obj.has("content"))
			info.setContent(obj.getString("content"));//内容
		// Runs after "name", so when both keys exist "title" wins.
		if (obj.has("title")){
			String title= obj.getString("title");
			info.setTitle(title);
		}
		if (obj.toString().indexOf("startDate")>0)
			info.setStartDate(obj.getString("startDate"));//开始日期
		if (obj.toString().indexOf("endDate")>0)
			info.setEndDate(obj.getString("endDate"));//结束日期
		if (obj.toString().indexOf("status")>0)
			info.setStatus(obj.getString("status"));//终止否
		// Runs after "imageFilename" and overwrites the content image when both exist.
		if (obj.toString().indexOf("contentImageFileName")>0)
			info.setContentImageFileName(obj.getString("contentImageFileName"));//内容图标
		if (obj.toString().indexOf("titleImageFileName")>0)
			info.setTitleImageFileName(obj.getString("titleImageFileName"));//标题图标
		// Quoted so that only a whole "id" key or value matches, not longer names ending in "Id".
		if (obj.toString().indexOf("\"id\"")>0)
			info.setId(obj.getString("id"));//id
		return info;
		
	}
	/**
	 * One item per array element, in array order; any element that fails to parse aborts the whole
	 * list.
	 */
	public static List<DynamicActivities>getDynamicActivitiesInfos(JSONArray json) throws JSONException{
		List<DynamicActivities> dynamics=new ArrayList<DynamicActivities>();
		for (int i = 0; i < json.length(); i++) {
			DynamicActivities activities=getDynamicActivitiesInfo(json.getJSONObject(i));
			dynamics.add(activities);
		}
		return dynamics;
	}

}
