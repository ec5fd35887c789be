/*
 * An Android service receives start, pause and cancel commands as intents that carry a command
 * type and a URL array, and passes them to one ZDownLoadTask created in onCreate. It returns no
 * binder, so clients drive it only through started intents. Destroying it stops all work and
 * clears the task's static wait list.
 */
package com.calrenor.palm.kitchen.videocache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ZDownloadManager extends Service implements ZIDownload {
    private String[] mUrl;
    private ZDownLoadTask mTask;
    private String mUrl2 = "http://dd.myapp.com/16891/E065DCCB3A0ED17D1F822690C3A6DE55.apk";
    @Override
    public void onCreate() {
        super.onCreate();
        mTask = new ZDownLoadTask(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service instead of running a command.
        if (null == intent) {
            stopSelf(-1);
            return super.onStartCommand(intent, flags, startId);
        }
        // Other values do nothing, though mUrl is still replaced.
        int commend = intent.getIntExtra(ZCacheHelper.TYPE, 0);
        mUrl = intent.getStringArrayExtra(ZCacheHelper.URL_PATH);
        switch (commend) {
            case ZCacheHelper.TYPE_START:
                startDownload(mUrl);
                break;
            case ZCacheHelper.TYPE_PAUSE:
                pauseDownload(mUrl);
                break;
            case ZCacheHelper.TYPE_CANCEL:
                cancelDownload(mUrl);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void startDownload(String[] urlArray) {
        // Start requests are serialised on the service instance.
        synchronized (this) {
            mTask.startDownload(urlArray);
        }
    }

    @Override
    public void pauseDownload(String[] urlArray) {
        mTask.pauseDownload(urlArray);
    }

    @Override
    public void cancelDownload(String[] urlArray) {
        mTask.cancelDownload(urlArray);
    }

    @Override
    public void stopAll() {
        mTask.stopAll();
        // mWaitBasic is static, so clearing it here affects the whole process.
        ZDownLoadTask.mWaitBasic.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAll();
    }
}
