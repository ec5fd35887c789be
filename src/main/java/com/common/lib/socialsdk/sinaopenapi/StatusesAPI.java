/*
 * Posts new Weibo statuses to the OpenAPI using the token supplied at construction. It either
 * uploads a bitmap as a multipart form, or sends a form-encoded request that points to an image by
 * address or picture id. Both builders end in post, which sends asynchronously through one lazily
 * created client, and deliver, which moves the result to the main thread. A successful HTTP status
 * passes the body to onComplete. Any other status passes the body as the exception text, and a
 * network failure passes its message.
 */
package com.common.lib.socialsdk.sinaopenapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微博 OpenAPI 发微博接口（statuses），结果在主线程回调 RequestListener
 */
public class StatusesAPI {

    private static final String API_SERVER = "https://api.weibo.com/2/statuses";

    /**
     * Static, so every instance reuses one client and its connection pool.
     */
    private static OkHttpClient sClient;

    private final Oauth2AccessToken mAccessToken;
    /**
     * Listener calls are posted here because OkHttp runs its callbacks on a background thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public StatusesAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * 发一条带图片的微博
     */
    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. The whole encoded image is held
        // in memory as bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("access_token", mAccessToken.getToken())
                .addFormDataPart("status", content)
                .addFormDataPart("pic", "pic.png", RequestBody.create(MediaType.parse("image/png"), out.toByteArray()));
        // Coordinates are optional, and the longitude goes in a field named long.
        if (!TextUtils.isEmpty(lat)) {
            builder.addFormDataPart("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            builder.addFormDataPart("long", lon);
        }
        post("/upload.json", builder.build(), listener);
    }

    /**
     * 发一条带网络图片的微博
     */
    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
        FormEncodingBuilder builder = new FormEncodingBuilder()
                .add("access_token", mAccessToken.getToken())
                .add("status", status);
        // Only non-empty optional fields are sent, so passing null or an empty string omits them.
        if (!TextUtils.isEmpty(imageUrl)) {
            builder.add("url", imageUrl);
        }
        if (!TextUtils.isEmpty(picId)) {
            builder.add("pic_id", picId);
        }
        if (!TextUtils.isEmpty(lat)) {
            builder.add("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            builder.add("long", lon);
        }
        post("/upload_url_text.json", builder.build(), listener);
    }

    private void post(String path, RequestBody body, final RequestListener listener) {
        // The client is created on first use, and later calls from any instance reuse it.
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(API_SERVER + path).post(body).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(listener, null, e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before checking the status, so an error response's text can
                // also be handed on.
                String result = response.body().string();
                if (response.isSuccessful()) {
                    deliver(listener, result, null);
                } else {
                    // For a non-2xx status, the body text becomes the WeiboException message.
                    deliver(listener, null, result);
                }
            }
        });
    }

    private void deliver(final RequestListener listener, final String result, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a null listener, the result is dropped after the hop to the main thread.
                if (listener == null) {
                    return;
                }
                // error selects the branch; result is used only when error is null.
                if (error == null) {
                    listener.onComplete(result);
                } else {
                    listener.onWeiboException(new WeiboException(error));
                }
            }
        });
    }
}
