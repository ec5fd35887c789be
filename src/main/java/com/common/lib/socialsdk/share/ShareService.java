package com.common.lib.socialsdk.share;

import android.app.Activity;

public class ShareService {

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
            final String imgurl, final String targeturl, final String md5,
            ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
        // md5 selects the platform: "sina" or "qq". Any other value makes createShare return null.
        shareInterface = createShare(md5, appkey);
        shareInterface.share(title, content, imgurl, targeturl, shareCallBack);
    }

    private ShareInterface createShare(String md5, String appkey) {
        // md5 must be non-null, since equals is called on it.
        if (md5.equals("sina")) {
            return new SinaShare(context, appkey);
        } else if (md5.equals("qq")) {
            return new QQShare(context, appkey);
        } else {
            return null;
        }
    }
}
