/*
 * Started service that hands the dish detail from each start intent to the shared ZAliDownload
 * instance; a null intent stops it instead.
 */
package com.calrenor.palm.kitchen.aliyunplay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calrenor.palm.kitchen.entity.dishes.ZDishesDetail;

public class ZDownloadService extends Service {

    public static final String ACTION = "com.calrenor.palm.kitchen.aliyun.video.download";

    @Nullable
    @Override
    public IBinder onBind(Intent $intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent $intent, int $flags, int $startId) {
        if ($intent == null) {
            // 停止服务
            stopSelf(-1);
            return super.onStartCommand($intent, $flags, $startId);
        }

        ZDishesDetail $detail = (ZDishesDetail) $intent.getSerializableExtra("detail");
        // The download is started with whatever detail the extra holds, and the service keeps
        // running afterwards without stopping itself.
        ZAliDownload.getIns().download($detail);

        return super.onStartCommand($intent, $flags, $startId);
    }
}
