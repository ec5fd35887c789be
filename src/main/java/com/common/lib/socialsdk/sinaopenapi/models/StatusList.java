/*
 * Parses a Weibo list response into Status objects plus the reported total, passing each element
 * to Status.parse.
 */
package com.common.lib.socialsdk.sinaopenapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 微博列表
 */
public class StatusList {

    public ArrayList<Status> statusList;
    public int total_number;

    public static StatusList parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            StatusList list = new StatusList();
            // total_number is taken as sent rather than counted from the array. It is 0 when
            // absent.
            list.total_number = json.optInt("total_number");
            list.statusList = new ArrayList<>();
            JSONArray statuses = json.optJSONArray("statuses");
            // A missing statuses array yields an empty list, not null. Only unparseable text makes
            // the method return null.
            if (statuses != null) {
                for (int i = 0; i < statuses.length(); i++) {
                    // An element that is not an object becomes a null entry, because Status.parse
                    // returns null for it.
                    list.statusList.add(Status.parse(statuses.optJSONObject(i)));
                }
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
