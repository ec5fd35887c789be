/*
 * Starts AppUpdatesService when the broadcast's action is boot completion or the
 * audio-becoming-noisy signal; any other action is only logged.
 */
package com.calrenor.palm.kitchen.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.calrenor.palm.kitchen.utils.ZLogUtil;

/**
 * @Description 更新广播
 */

public class AppUpdaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ZLogUtil.d("wqwq", "====AppUpdaReceiver====onReceive======");
        //开机完成并开启更新服务
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || AudioManager
                .ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Log.e("wqwq", "action=" + intent.getAction());
            Intent i = new Intent(context, AppUpdatesService.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The service's own onCreate and onStartCommand create the cache directory and run the
            // update tasks, so this receiver only has to start it.
            context.startService(i);
        }


    }
}
