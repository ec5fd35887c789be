// Plain stand-in of the Tencent QQ SDK: sharing to Qzone is not available, so each share reports an
// error.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TITLE = "title";
    public static final String SHARE_TO_QZONE_KEY_SUMMARY = "summary";
    public static final String SHARE_TO_QZONE_KEY_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";

    public QzoneShare(Context context, QQToken token) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1));
    }
}
