// Working replacement of the Aliyun VOD downloader: fetches the media the app's backend replacement
// serves for a video id (GET <kitchen.host>/media/<vid>.mp4 over okhttp, kitchen.host being a system
// property such as http://127.0.0.1:PORT) into <download dir>/<vid>.<format>, and reports prepare,
// start, progress, completion and errors to the listeners on the main thread; the media info they get
// is only changed on the main thread. Without kitchen.host a download reports an error.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Unlike the SDK, a download beyond maxNums still gets onStart at once and merely queues in the
 * thread pool, with no onWait; nothing here stops downloads or calls onStop or onM3u8IndexUpdate.
 */
public class AliyunDownloadManager {

    private static final int ERROR_NO_HOST = 1;
    private static final int ERROR_IO = 2;

    private static AliyunDownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private ExecutorService executor;
    private Context app;

    private AliyunDownloadManager() {
    }

    /** One manager per application: a new application (a new process) does not inherit another's listeners. */
    public static synchronized AliyunDownloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new AliyunDownloadManager();
            instance.app = app;
        }
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.add(listener);
    }

    /** Kept for the caller; the media here is served without a play auth, so none is ever refreshed. */
    public void setRefreshAuthCallBack(AliyunRefreshPlayAuthCallback callback) {
    }

    /**
     * The SDK asks the VOD service for the video's qualities and formats, so onPrepared may list
     * several; here it always lists exactly one, built from the auth, with mp4 when the auth gives
     * no format.
     */
    public void prepareDownloadMedia(AliyunPlayAuth auth) {
        final AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo(auth.getVid(), auth.getQuality(),
                auth.getFormat() == null ? "mp4" : auth.getFormat());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener listener : listeners) {
                    listener.onPrepared(Collections.singletonList(info));
                }
            }
        });
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        // The SDK's addDownloadMedia puts the media on its download list; this one only fixes the
        // save path, and startDownloadMedia calls it itself when savePath is still null.
        info.savePath = new File(config.downloadDir, info.vid + "." + info.format).getPath();
    }

    public void startDownloadMedia(final AliyunDownloadMediaInfo info) {
        if (info.savePath == null) {
            addDownloadMedia(info);
        }
        final String host = System.getProperty("kitchen.host");
        if (host == null || host.isEmpty()) {
            reportError(info, ERROR_NO_HOST, "no media server: system property kitchen.host is not set");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                info.status = AliyunDownloadMediaInfo.Status.Start;
                for (AliyunDownloadInfoListener listener : listeners) {
                    listener.onStart(info);
                }
                executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        download(host, info);
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, config.maxNums), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "AliyunDownload");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    private void download(String host, final AliyunDownloadMediaInfo info) {
        File file = new File(info.savePath);
        try {
            Request request = new Request.Builder().url(host + "/media/" + info.vid + ".mp4").build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                reportError(info, response.code(), "HTTP " + response.code());
                return;
            }
            long total = response.body().contentLength();
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long done = 0;
            int lastPercent = -1;
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        reportProgress(info, percent, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            final long size = done;
            final long duration = durationOf(file);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    info.size = size;
                    info.duration = duration;
                    info.progress = 100;
                    info.status = AliyunDownloadMediaInfo.Status.Complete;
                    for (AliyunDownloadInfoListener listener : listeners) {
                        listener.onCompletion(info);
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            file.delete();
            reportError(info, ERROR_IO, String.valueOf(e.getMessage()));
        }
    }

    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private void reportProgress(final AliyunDownloadMediaInfo info, final int percent, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                info.progress = percent;
                info.size = Math.max(total, 0);
                for (AliyunDownloadInfoListener listener : listeners) {
                    listener.onProgress(info, percent);
                }
            }
        });
    }

    private void reportError(final AliyunDownloadMediaInfo info, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener listener : listeners) {
                    // The request id is always null here, where the SDK passes the id of the
                    // failed VOD request.
                    listener.onError(info, code, msg, null);
                }
            }
        });
    }
}
