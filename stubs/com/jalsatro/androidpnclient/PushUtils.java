// Plain stand-in of the androidpn push client (com.jalsatro): push registers nothing, so there is no
// client id and no client description (both empty).
package com.jalsatro.androidpnclient;

import android.content.Context;

public class PushUtils {
    public static String getClientId(Context context) {
        return "";
    }

    public static String getClientDescription(Context context) {
        return "";
    }
}
