// Working replacement of LitePal (org.litepal) for this build, with the called members only.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** Holds the context whose database directory keeps litepal.db. */
public class LitePalApplication extends Application {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) throw new IllegalStateException("call LitePalApplication.initialize(Context) first");
        return sContext;
    }
}
