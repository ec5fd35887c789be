// Working replacement of the Aliyun VOD SDK's HTTP helper: a GET over okhttp; null when it fails.
package com.aliyun.vodplayer.utils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpClientUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String doGet(String url) {
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }
}
