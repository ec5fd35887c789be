/*
 * Runs a Runnable on the main thread, either now or after a delay, through one shared main-looper
 * Handler created in the static initializer.
 */
package com.calrenor.palm.kitchen.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AndroidUtil {
    private static volatile HandlerThread pluginThread = new HandlerThread("pluginThread");
    public static volatile Handler sPluginHandler;

    static {
        pluginThread.start();
        sPluginHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnUiThread(Runnable r) {
        runOnUiThread(r, 0);

    }

    public static void runOnUiThread(Runnable r, long delayMillis) {
        // A zero or negative delay posts the runnable immediately instead of delaying it.
        if(delayMillis <= 0) {
            sPluginHandler.post(r);

        }else{
            sPluginHandler.postDelayed(r, delayMillis);
        }

    }


}
