/*
 * Posts a link with title, summary and image to Qzone through the Tencent SDK. When no Tencent
 * session is stored, it first logs in with LoginService type 1. Unlike QQShare, the image goes in
 * under the Qzone image key as a list.
 */
package com.common.lib.socialsdk.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.common.lib.socialsdk.TencentAccessTokenKeeper;
import com.common.lib.socialsdk.login.LoginCallBack;
import com.common.lib.socialsdk.login.LoginService;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Map;

/**
 * Same flow as QQShare, but posts to Qzone. Logins are capped by loginAttempts at two attempts.
 */
public class QQZoneShare implements ShareInterface {
    private Activity context;
    private String appid;

    public QQZoneShare(Activity context, String appid) {
        this.context = context;
        this.appid = appid;
    }

    private Tencent tencent;
    /**
     * Incremented from LoginCallBack.onStart; share compares it with 2 before starting another
     * login. With no session and a count of 2, share neither logs in nor posts.
     */
    private int loginAttempts = 0;

    @Override
    public void share(final String title, final String content, final String imgurl,
                      final String targeturl, final ShareCallBack shareCallBack) {
        Tencent tencent = TencentAccessTokenKeeper.readAccessToken(context, appid);
        if (tencent == null && loginAttempts < 2) {
            LoginService loginService = new LoginService();
            loginService.supportQQLogin(appid, "");
            loginService.login(1, context, new LoginCallBack() {

                @Override
                public void onStart() {
                    QQZoneShare.this.loginAttempts++;
                }

                @Override
                public void onError(int type, String errormsg) {

                }

                @Override
                public void onSuccess(Map<String, String> data) {
                    // Re-enters share after login. If the session is now stored the else branch
                    // posts; otherwise another login starts while the count is below 2.
                    share(title, content, imgurl, targeturl, shareCallBack);
                }

                @Override
                public void onCancel() {

                }

            });
        } else if (tencent != null) {
            QzoneShare qzoneShare = new QzoneShare(context, tencent.getQQToken());
            final Bundle params = new Bundle();
            params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TITLE, title);
            params.putString(QzoneShare.SHARE_TO_QZONE_KEY_SUMMARY, content);// 摘要
            params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TARGET_URL, targeturl);// 内容地址
            // Qzone takes images as a list, so the single imgurl becomes a one-element list, even
            // when it is null.
            final ArrayList<String> imgArr = new ArrayList<String>();
            imgArr.add(imgurl);
            params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imgArr); // 图片地址
            qzoneShare.shareToQzone(context, params, new IUiListener() {
                @Override
                public void onError(UiError error) {
                    // Only error code -6 is surfaced, as a toast asking the user to install the
                    // latest QQ client; completion and cancel are silent.
                    if (error.errorCode == -6 && context != null) {
                        Toast.makeText(context, "请下载安装最新版qq客户端", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onComplete(Object response) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
