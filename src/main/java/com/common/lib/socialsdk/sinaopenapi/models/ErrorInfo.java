/*
 * Parses a Weibo OpenAPI error body into its error, error_code and request strings. toString joins
 * them into one line.
 */
package com.common.lib.socialsdk.sinaopenapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博 OpenAPI 错误信息
 */
public class ErrorInfo {

    public String error;
    public String error_code;
    public String request;

    /**
     * Fields missing from valid JSON become empty strings. Text that is not JSON lands whole in
     * error, with the other fields null. Null input gives an ErrorInfo whose fields are all null.
     */
    public static ErrorInfo parse(String jsonString) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject json = new JSONObject(jsonString);
            info.error = json.optString("error");
            info.error_code = json.optString("error_code");
            info.request = json.optString("request");
        } catch (JSONException | NullPointerException e) {
            info.error = jsonString;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
