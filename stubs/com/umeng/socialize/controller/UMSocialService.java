// Plain stand-in of the Umeng social SDK: a share or sign-in service. Sharing is not available: a post
// is reported to the listener given as started and then failed.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.d;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    /** The status of a post that was not shared. */
    public static final int FAILED = -1;

    /** Told how a post to a platform went: started, then ended with a status (FAILED, or 200 when shared). */
    public interface PostListener {
        void onStart();

        void onComplete(d platform, int status);
    }

    UMSocialService() {
    }

    public void postShare(Context context, d platform, String title, String content, String url, UMImage image,
                          PostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, FAILED);
        }
    }
}
