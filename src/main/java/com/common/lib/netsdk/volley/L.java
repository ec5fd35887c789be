/*
 * Sends debug messages to the Android log under one tag, but only while writeDebugLogs has
 * switched them on; they start off.
 */
package com.common.lib.netsdk.volley;

import android.util.Log;

/**
 * 网络库日志
 */
public final class L {
    private static final String TAG = "ZNetSDK";
    /**
     * Volatile, so a switch made on one thread is seen by other threads calling d.
     */
    private static volatile boolean writeDebugLogs = false;

    private L() {
    }

    /**
     * 开启/关闭Debug日志
     */
    public static void writeDebugLogs(boolean writeDebugLogs) {
        L.writeDebugLogs = writeDebugLogs;
    }

    public static void d(String message) {
        if (writeDebugLogs) {
            Log.d(TAG, message);
        }
    }
}
