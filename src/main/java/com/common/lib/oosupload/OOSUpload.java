/*
 * Uploads one local file as a multipart POST to the same host netsdk uses. The body is streamed
 * through ProgressBody, so progress reaches the listener chunk by chunk. The OkHttp call runs
 * asynchronously, and its outcome is parsed from the JSON envelope. Listener calls are posted to
 * the main thread through MAIN, except the early rejection of a missing file, which fires on the
 * caller's thread. Each path ends with uploadFinal after either uploadSuccess or uploadFailure.
 */
package com.common.lib.oosupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.lib.netsdk.config.ZConstant;
import com.common.lib.netsdk.config.ZHostConfig;
import com.common.lib.oosupload.listener.UploadListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件上传：以multipart表单Post到接口服务器（与netsdk同一主机，methodName=Upload）
 * <p>
 * The server answers with the usual envelope; data holds "key" (the stored name, which the app
 * sends on in its own calls) and "url". Callbacks run on the main thread, as the callers update their views in them.
 */
public class OOSUpload implements IOOSUpload {
    private static final String METHOD_UPLOAD = "Upload";
    /**
     * One main-thread handler is shared by all instances and by ProgressBody, which posts progress
     * from the thread writing the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Each instance owns its own client, and the constructor sets its timeouts before any call is
     * made.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    public OOSUpload(Context context) {
        // Timeouts apply per operation: 15 seconds to connect, and 60 seconds for each individual
        // write or read.
        mClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mClient.setWriteTimeout(60, TimeUnit.SECONDS);
        mClient.setReadTimeout(60, TimeUnit.SECONDS);
    }

    @Override
    public void uploadFile(final File file, final UploadListener listener) {
        // A null path, a directory or a missing file fails at once without sending a request.
        // These two callbacks run synchronously on the caller's thread, not through MAIN.
        if (file == null || !file.isFile()) {
            listener.uploadFailure();
            listener.uploadFinal();
            return;
        }
        // The form carries the method-name and version fields alongside a part named file, which
        // keeps the local file's name.
        RequestBody body = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart(ZConstant.METHOD_NAME, METHOD_UPLOAD)
                .addFormDataPart(ZConstant.VERSION_KEY, ZConstant.VERSION)
                .addFormDataPart("file", file.getName(), new ProgressBody(file, listener))
                .build();
        Request request = new Request.Builder()
                .url(ZHostConfig.convertHost(ZHostConfig.HOST_TYPE))
                .post(body)
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp calls back on its own thread, so the listener calls are moved to the main
                // thread.
                MAIN.post(() -> {
                    listener.uploadFailure();
                    listener.uploadFinal();
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String path = null;
                try {
                    // A failure while reading the body or parsing the JSON falls into the catch
                    // below, which leaves path null.
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    // Success needs code 0 and a data object. A missing code counts as -1.
                    if (json.optInt("code", -1) == 0 && data != null) {
                        // key takes precedence over url. For example, code 0 with data {url: u1}
                        // gives u1. A data object with neither field yields the empty string,
                        // which is treated as failure below.
                        path = data.optString("key", data.optString("url", ""));
                    }
                } catch (Exception e) {
                    path = null;
                }
                // The value is copied to a final local so the posted lambda can capture it.
                final String url = path;
                MAIN.post(() -> {
                    if (url == null || url.isEmpty()) {
                        listener.uploadFailure();
                    } else {
                        listener.uploadSuccess(url);
                    }
                    listener.uploadFinal();
                });
            }
        });
    }

    /**
     * 文件内容，写出时报告进度
     */
    private static class ProgressBody extends RequestBody {
        /**
         * The file is sent as raw bytes. The part's file name comes from the multipart header set
         * in uploadFile.
         */
        private static final MediaType TYPE = MediaType.parse("application/octet-stream");
        private final File mFile;
        private final UploadListener mListener;

        ProgressBody(File file, UploadListener listener) {
            mFile = file;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return TYPE;
        }

        @Override
        public long contentLength() {
            // The exact length lets OkHttp declare the size of this part. It is read again at
            // write time as the progress total.
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long current = 0;
            Source source = Okio.source(mFile);
            try {
                Buffer buffer = new Buffer();
                // Each pass moves up to 8192 bytes. For a 20,000-byte file, reads of 8192, 8192
                // and 3616 bytes report 8192, 16384 and 20000 out of 20000.
                for (long n; (n = source.read(buffer, 8192)) != -1; ) {
                    sink.write(buffer, n);
                    // sent is a fresh final value for each chunk, so a posted callback reports
                    // that chunk's running total even if it runs after later chunks are written.
                    final long sent = current += n;
                    MAIN.post(() -> mListener.uploadProgress(mFile.getName(), sent, total));
                }
            } finally {
                // The file is closed even when the sink fails partway through the upload.
                source.close();
            }
        }
    }
}
