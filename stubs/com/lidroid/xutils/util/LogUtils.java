// Working replacement of xUtils 2 (com.lidroid.xutils) for this build, with the called members only.
package com.lidroid.xutils.util;

import android.util.Log;

/** Logs under the simple name of the calling class. */
public class LogUtils {
    public static void e(String content) {
        Log.e(callerTag(), content);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : "LogUtils";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
