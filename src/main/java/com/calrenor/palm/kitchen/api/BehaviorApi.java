package com.calrenor.palm.kitchen.api;

import com.calrenor.palm.kitchen.constant.ZConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * Reports what a user watches: that a course page was opened (the reply holds the report's id) and,
 * later, how long it stayed open. The reply goes raw to the caller's Callback.
 */
public class BehaviorApi {

    public static void reportBehavior(String uid, String token, String id, String type, String videoId, String state,
                                      String model, Callback callback) {
        Map<String, String> params = ZReqParams.UserBehaviorReport(id, type, videoId, state, model);
        params.put("user_id", uid);
        params.put("token", token);
        send(params, callback);
    }

    /**
     * The time is in whole seconds.
     */
    public static void reportDuration(String reportId, String duration, Callback callback) {
        send(ZReqParams.UserBehaviorReportTime(reportId, duration), callback);
    }

    private static void send(Map<String, String> params, Callback callback) {
        params.put("methodName", ZReqMethod.UserBehaviorReport.getName());
        params.put("version", ZReq.mApiVersion);
        OkHttpUtils.post().url(ZConfig.HOST_ADDRESS).params(params).build().execute(callback);
    }
}
