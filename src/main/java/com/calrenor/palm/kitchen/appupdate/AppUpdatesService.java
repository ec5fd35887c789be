/*
 * Prepares a cache directory on external storage and runs update tasks when the service starts.
 * The first start goes through onCreate, which runs UpdateStartTask; each startService call then
 * reaches onStartCommand, which runs UpdateCheckTask. Both paths create the directory first.
 */
package com.calrenor.palm.kitchen.appupdate;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.io.File;

public class AppUpdatesService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        ZLogUtil.d("wqwq", "====AppUpdatesService====onBind======");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        createUpdateDirectory();//创建缓存目录

        // Calling run() rather than start() executes the task on the calling thread, so
        // onStartCommand returns only after it finishes; START_NOT_STICKY means the system does
        // not restart the service after killing it.
        new Thread(new UpdateCheckTask(this)).run();
        return START_NOT_STICKY;

    }

    @Override
    public void onCreate() {
        createUpdateDirectory();//创建缓存目录
        ZLogUtil.d("wqwq", "====onStartCommand======");

        new Thread(new UpdateStartTask(this)).run();
        super.onCreate();
    }

    /**
     * 创建缓存目录
     */
    public void createUpdateDirectory() {
        boolean isSDCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // No directory is created when external storage isn't mounted; mkdirs also builds any
        // missing parent folders.
        if (isSDCardExist) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwqwq";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

    }

}
