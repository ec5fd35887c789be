// Plain stand-in of the share helper (com.share) over the social SDK: sharing is not available, so each
// share reports failure to the callback it is given.
package com.share;

import android.app.Activity;

import com.umeng.socialize.bean.d;

public class ShareHelper {

    /** Told how a share ended. */
    public interface Callback {
        void onComplete(boolean success);
    }

    public static final d sinaPlatform = d.SINA;

    public static void shareToTencent(Activity activity, d platform, String title, String content, String url,
                                      Callback callback) {
        callback.onComplete(false);
    }

    public static void shareToSina(Activity activity, d platform, String title, String content, String url,
                                   Callback callback) {
        callback.onComplete(false);
    }
}
