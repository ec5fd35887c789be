// Plain stand-in of the ad SDK (com.evnotor): its log helper.
package com.evnotor.ubk.sdk.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
