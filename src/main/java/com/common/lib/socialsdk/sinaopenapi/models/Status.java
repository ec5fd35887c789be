/*
 * Minimal model of one status, holding its creation time, id and text as strings.
 */
package com.common.lib.socialsdk.sinaopenapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条微博
 */
public class Status {

    public String created_at;
    public String id;
    public String text;

    /**
     * Malformed text returns null instead of throwing.
     */
    public static Status parse(String jsonString) {
        try {
            return parse(new JSONObject(jsonString));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fields missing from the object become empty strings.
     */
    public static Status parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Status status = new Status();
        status.created_at = json.optString("created_at");
        status.id = json.optString("id");
        status.text = json.optString("text");
        return status;
    }
}
