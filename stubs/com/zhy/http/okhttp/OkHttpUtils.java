// Working replacement of okhttputils (com.zhy.http.okhttp) for this build, with the called members only.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

/** Entry point: post() sends a form body, get() sends the params in the query. */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
