/*
 * Chooses a platform sharer by name and forwards one share call to it. Each call builds a new
 * sharer, so per-instance state such as QQShare's login counter starts fresh every time.
 */
package com.common.lib.socialsdk.share;

import android.app.Activity;

public class ShareService {

    /**
     * Hidden so that every instance has a context and key.
     */
    private ShareService() {
    }

    private Activity context;
    private ShareInterface shareInterface;
    private ShareCallBack shareCallBack;
    private String appkey;

    public ShareService(Activity context, String appkey) {
        this.context = context;
        this.appkey = appkey;
    }

    public void share(final String title, final String content,
            final String imgurl, final String targeturl, final String platform,
            ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
        // platform is "sina" or "qq". Any other value makes createShare return null.
        shareInterface = createShare(platform, appkey);
        shareInterface.share(title, content, imgurl, targeturl, shareCallBack);
    }

    private ShareInterface createShare(String platform, String appkey) {
        // platform must be non-null, since equals is called on it.
        if (platform.equals("sina")) {
            return new SinaShare(context, appkey);
        } else if (platform.equals("qq")) {
            // The appkey doubles as the QQ appid; for "sina" it is the Weibo app key.
            return new QQShare(context, appkey);
        } else {
            return null;
        }
    }
}
