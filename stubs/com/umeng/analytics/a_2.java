// Plain stand-in of the Umeng analytics SDK (obfuscated agent: a(Context, String) event, a(Context)
// resume, b(Context) pause): records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class a_2 {
    public static void a(Context context, String eventId) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
