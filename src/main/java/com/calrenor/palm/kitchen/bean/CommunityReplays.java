/*
 * Holds one reply to a comment, with its id, date, text and the ids and names on both sides of the
 * reply, and parses it from JSON. getReplaysInfo converts a single object. getReplaysInfos
 * converts an array into a list and is the form CommunityComments uses for each comment's replays.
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
 * 描述：评论Replays实体类
 */
public class CommunityReplays implements Serializable {
    private String byReplayUserId;
    private String byReplayUserName;
    private String content;
    private String id;
    private String replayDate;
    private String replayUserId;
    private String replayUserName;
    
    
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getByReplayUserName() {
        return byReplayUserName;
    }

    public void setByReplayUserName(String byReplayUserName) {
        this.byReplayUserName = byReplayUserName;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public void setReplayUserName(String replayUserName) {
        this.replayUserName = replayUserName;
    }

    public String getByReplayUserId() {
        return byReplayUserId;
    }

    public void setByReplayUserId(String byReplayUserId) {
        this.byReplayUserId = byReplayUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplayDate() {
        return replayDate;
    }

    public void setReplayDate(String replayDate) {
        this.replayDate = replayDate;
    }

    public String getReplayUserId() {
        return replayUserId;
    }

    public void setReplayUserId(String replayUserId) {
        this.replayUserId = replayUserId;
    }
    
    /**
     * 
     * 描述：解析回复信息
     * @param json
     * @return
     * @throws JSONException
     */
    public static CommunityReplays getReplaysInfo(JSONObject json) throws JSONException{
        // All seven keys are required and read with getString, so an object missing any of them
        // throws JSONException instead of returning a partly filled reply.
        CommunityReplays replays = new CommunityReplays();
        // Each key matches its field name one to one, including the byReplay and replay pairs,
        // which are copied without being checked against each other.
        replays.setByReplayUserId(json.getString("byReplayUserId"));
        replays.setByReplayUserName(json.getString("byReplayUserName"));
        replays.setContent(json.getString("content"));
        replays.setId(json.getString("id"));
        replays.setReplayDate(json.getString("replayDate"));
        replays.setReplayUserId(json.getString("replayUserId"));
        replays.setReplayUserName(json.getString("replayUserName"));
        return replays;
    }
    
    /**
     * 描述：解析回复信息
     * @param jsons
     * @return
     * @throws JSONException
     */
    public static List<CommunityReplays> getReplaysInfos(JSONArray jsons) throws JSONException{
        // Returns an empty list for an empty array, and otherwise one reply per element in array
        // order; three objects give three replies at indexes 0 to 2.
        List<CommunityReplays> replays = new ArrayList<CommunityReplays>();
        for(int i=0;i<jsons.length();i++){
            JSONObject json = jsons.getJSONObject(i);
            // The loop repeats the mapping of getReplaysInfo instead of calling it, so a key
            // renamed in one method has to be renamed in the other as well.
            CommunityReplays replay = new CommunityReplays();
            replay.setByReplayUserId(json.getString("byReplayUserId"));
            replay.setByReplayUserName(json.getString("byReplayUserName"));
            replay.setContent(json.getString("content"));
            replay.setId(json.getString("id"));
            replay.setReplayDate(json.getString("replayDate"));
            replay.setReplayUserId(json.getString("replayUserId"));
            replay.setReplayUserName(json.getString("replayUserName"));
            replays.add(replay);
        }
        return replays;
    }
}
