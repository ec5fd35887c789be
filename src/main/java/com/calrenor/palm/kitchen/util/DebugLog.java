/*
 * Debug-level logging through ZLogUtil.d; a null message is logged as "null".
 */
package com.calrenor.palm.kitchen.util;

import com.calrenor.palm.kitchen.utils.ZLogUtil;

/**
 * 调试日志，交给 ZLogUtil 输出
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        ZLogUtil.d(tag, msg);
    }
}
