/*
 * Holds one community post shown on the front page, with its counts, status, media and nested
 * lists of materials, steps and comments, and builds it from JSON. getThemeProductInfo reads one
 * object and hands the nested arrays to the list parsers of CommunityMaterials, CommunityMakeSteps
 * and CommunityComments, and the last of these in turn parses replies. getThemeProductInfos
 * applies it to every element of an array.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：主题制作实体类，（社区首页）
 */
public class CommunityThemeProduct implements Serializable {

	private String shareCount;
	private String lastReplayDate;
	private String userId;
	/**
	 * The three lists start empty, so a post whose JSON omits materials, makeSteps or comments
	 * still returns non-null lists from their getters.
	 */
	private List<CommunityMaterials> materials = new ArrayList<CommunityMaterials>();
	private List<CommunityMakeSteps> makeSteps = new ArrayList<CommunityMakeSteps>();
	private String status;
	private String liked;
	private List<CommunityComments> comments = new ArrayList<CommunityComments>();
	private String title;
	private String video;
	private String type;
	private String userPortraitImageFileName;
	private String usernName;
	private String commentCount;
	private String id;
	private String auditDate;
	private String imageFileName;
	/**
	 * Spelled lable here but filled from the JSON key "label".
	 */
	private String lable;//标签
	private String viewCount;//查看
	
	
	
	public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsernName() {
		return usernName;
	}

	public void setUsernName(String usernName) {
		this.usernName = usernName;
	}

	public String getLastReplayDate() {
		return lastReplayDate;
	}

	public void setLastReplayDate(String lastReplayDate) {
		this.lastReplayDate = lastReplayDate;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLiked() {
		return liked;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getUserPortraitImageFileName() {
		return userPortraitImageFileName;
	}

	public void setUserPortraitImageFileName(String userPortraitImageFileName) {
		this.userPortraitImageFileName = userPortraitImageFileName;
	}

	public List<CommunityMaterials> getMaterials() {
		return materials;
	}

	public void setMaterials(List<CommunityMaterials> materials) {
		this.materials = materials;
	}

	public List<CommunityMakeSteps> getMakeSteps() {
		return makeSteps;
	}

	public void setMakeSteps(List<CommunityMakeSteps> makeSteps) {
		this.makeSteps = makeSteps;
	}

	public List<CommunityComments> getComments() {
		return comments;
	}

	public void setComments(List<CommunityComments> comments) {
		this.comments = comments;
	}

	
	/**
	 * 描述：解析主题制作信息
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static CommunityThemeProduct getThemeProductInfo(JSONObject json)
			throws JSONException {
		// Required keys are read with getString and throw JSONException when absent. comments,
		// makeSteps, materials, label, ShareCount and viewCount are optional and keep their
		// defaults (empty lists or null) when missing.
		CommunityThemeProduct theme = new CommunityThemeProduct();
		theme.setAuditDate(json.getString("auditDate"));
		// commentCount is kept as the server's string and is not compared with the size of the
		// parsed comments list.
		theme.setCommentCount(json.getString("commentCount"));
		// Presence is tested on the object's own keys before each optional value is read. The
		// value is then parsed again from its string form.
		if(json.has("comments")){
			// Each nested comment must itself carry commentDate, commentUserId, content, id,
			// userName and userPortraitImageFileName, so one incomplete comment makes the whole
			// post fail.
			theme.setComments(CommunityComments.getCommentsInfos((JSONArray) new JSONArray(json.getString("comments"))));
		}
		theme.setId(json.getString("id"));
		theme.setImageFileName(json.getString("imageFileName"));
		theme.setLastReplayDate(json.getString("lastReplayDate"));
		theme.setLiked(json.getString("liked"));
		if(json.has("makeSteps")){
			theme.setMakeSteps(CommunityMakeSteps.getMakeStepsInfos((JSONArray) new JSONArray(json.getString("makeSteps"))));
		}
		if(json.has("materials")){
			theme.setMaterials(CommunityMaterials.getMaterialsInfos((JSONArray) new JSONArray(json.getString("materials"))));
		}
		theme.setStatus(json.getString("status"));
		theme.setTitle(json.getString("title"));
		theme.setType(json.getString("type"));
		if(json.has("label")){
		    theme.setLable(json.getString("label"));
		}
		// The key lookup is case-sensitive, so only the capitalised key "ShareCount" is picked up; a
		// lowercase "shareCount" key would be ignored.
		if(json.has("ShareCount")){
		    theme.setShareCount(json.getString("ShareCount"));
		}

		// viewCount, like the other optional values, stays null when its key is missing, so code
		// showing it has to handle null.
		if(json.has("viewCount")){
		    theme.setViewCount(json.getString("viewCount"));
		}
		
		theme.setUserId(json.getString("userId"));
	
		// The post's author name comes from the key "userName", not the field's spelling
		// usernName.
		theme.setUsernName(json.getString("userName"));

		theme.setUserPortraitImageFileName(json.getString("userPortraitImageFileName"));
		theme.setVideo(json.getString("video"));
		return theme;
	}
	
	/**
	 * 描述：解析主题制作信息
	 * @param jsons
	 * @return
	 * @throws JSONException
	 */
	public static CommunityThemeProduct[] getThemeProductInfos(JSONArray jsons)
			throws JSONException {
		// The array holds exactly jsons.length() posts in input order, and an empty input gives a
		// zero-length array. The first element that fails to parse throws JSONException, so no
		// array is returned.
		CommunityThemeProduct[] themes=new CommunityThemeProduct[jsons.length()];
		for (int i = 0; i < jsons.length(); i++) {
		    //缺少userName时抛出JSONException
            jsons.getJSONObject(i).getString("userName");
			// getThemeProductInfo itself also reads userName as a required key.
			themes[i] = getThemeProductInfo(jsons.getJSONObject(i));
		}
		return themes;
	}
}
