// Plain stand-in of the Umeng update SDK (obfuscated setup call): there is nothing to set up.
package com.umeng.update;

import android.content.Context;

public class c {
    public static void a(Context context) {
    }
}
