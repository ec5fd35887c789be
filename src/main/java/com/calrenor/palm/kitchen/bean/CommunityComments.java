/*
 * Holds one comment with its author, date, text and list of replies, and builds such beans from
 * JSON. getCommentsInfo reads one object and getCommentsInfos reads an array. Both pass the
 * replies to CommunityReplays.getReplaysInfos, but they read the author name from different keys.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityComments implements Serializable {
	private String commentDate;
	private String commentUserId;
	private String content;
	private String id;
	/**
	 * Starts as an empty list, so a comment whose JSON has no replays key still returns a non-null
	 * list from getReplays.
	 */
	private List<CommunityReplays> replays = new ArrayList<CommunityReplays>();
	private String usernName;
	private String userPortraitImageFileName;
	



	public String getUserPortraitImageFileName() {
		return userPortraitImageFileName;
	}

	public void setUserPortraitImageFileName(String userPortraitImageFileName) {
		this.userPortraitImageFileName = userPortraitImageFileName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsernName() {
		return usernName;
	}

	public void setUsernName(String usernName) {
		this.usernName = usernName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public List<CommunityReplays> getReplays() {
		return replays;
	}

	public void setReplays(List<CommunityReplays> replays) {
		this.replays = replays;
	}

	
	/**
	 * 描述：解析点评信息
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static CommunityComments getCommentsInfo(JSONObject json) throws JSONException {
		// Keys are read in a fixed order, and any missing required key throws JSONException at
		// that point, discarding the partly filled bean.
		CommunityComments infoCM = new CommunityComments();
		infoCM.setCommentDate(json.getString("commentDate"));
		infoCM.setCommentUserId(json.getString("commentUserId"));
		infoCM.setContent(json.getString("content"));
		infoCM.setId(json.getString("id"));
		// Checks whether the object has a "replays" key. When found, the value is read as a
		// string and parsed again as an array. Otherwise the list stays empty.
		if(json.has("replays")){
		    infoCM.setReplays(CommunityReplays.getReplaysInfos((JSONArray) new JSONArray(json.getString("replays"))));
		}
		// The single-object form reads the author name from the key "usernName", spelled like the
		// field.
		infoCM.setUsernName(json.getString("usernName"));
		infoCM.setUserPortraitImageFileName(json.getString("userPortraitImageFileName"));
		return infoCM;
	}

	/**
	 * 描述：解析点评信息
	 * @param jsons
	 * @return
	 * @throws JSONException
	 */
	public static List<CommunityComments> getCommentsInfos(JSONArray jsons)
			throws JSONException {
		// An empty input array yields an empty list. Otherwise entries keep the array's order, and
		// each is built like getCommentsInfo except for the name key.
		List<CommunityComments> comments = new ArrayList<CommunityComments>();
		for (int i = 0; i < jsons.length(); i++) {
			JSONObject json = jsons.getJSONObject(i);
			CommunityComments infoCM = new CommunityComments();
			infoCM.setCommentDate(json.getString("commentDate"));
			infoCM.setCommentUserId(json.getString("commentUserId"));
			infoCM.setContent(json.getString("content"));
			infoCM.setId(json.getString("id"));
			if(json.has("replays")){
				// A replays value that does not parse as a JSON array throws JSONException and
				// stops the whole list.
				infoCM.setReplays(CommunityReplays.getReplaysInfos(new JSONArray(json.getString("replays"))));
			}
			//列表中的用户名字段为userName
			infoCM.setUsernName(json.getString("userName"));
			infoCM.setUserPortraitImageFileName(json.getString("userPortraitImageFileName"));
			comments.add(infoCM);
		}
		return comments;
	}
}
