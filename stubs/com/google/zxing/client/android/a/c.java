// Plain stand-in of the zxing Android scanner (obfuscated camera manager): there is no camera to set up.
package com.google.zxing.client.android.a;

import android.app.Application;

public final class c {
    public static void a(Application application) {
    }
}
