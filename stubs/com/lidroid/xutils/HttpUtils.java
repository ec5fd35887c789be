// Working replacement of xUtils 2 (com.lidroid.xutils) for this build, with the called members only.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/** Sends GET/POST requests through okhttp and hands the body (as a String) to the callback on the main thread. */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Returns nothing, unlike xUtils 2, whose send returns an HttpHandler through which the
     * request can be cancelled.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (RuntimeException e) { // a malformed url
            fail(callBack, new HttpException(0, e.getMessage(), e));
            return;
        }
        // Only onSuccess or onFailure is ever called, and on the main thread; xUtils 2 also calls
        // the callback's onStart and onLoading, which this RequestCallBack does not have.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(callBack, new HttpException(0, e.getMessage(), e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(response.request(), e);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(code, body, null));
                    return;
                }
                final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) body);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(info);
                    }
                });
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.POST) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (String[] p : params.getBodyParams()) form.add(p[0], p[1] == null ? "" : p[1]);
            }
            return builder.url(url).post(form.build()).build();
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (String[] p : params.getBodyParams()) urlBuilder.addQueryParameter(p[0], p[1]);
        }
        return builder.url(urlBuilder.build()).get().build();
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
