/*
 * doStethoDebug writes a single info log line tagged with this class's simple name and does
 * nothing else.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;

/**
 * 调试工具类
 */
public class ZDebugUtil {
    private static final String TAG = ZDebugUtil.class.getSimpleName();

    /**
     * Stetho调试：Stetho不在本构建的依赖中，这里只记录日志
     */
    public static void doStethoDebug(Context context) {
        ZLogUtil.i(TAG, "---stetho debug is not part of this build");
    }
}
