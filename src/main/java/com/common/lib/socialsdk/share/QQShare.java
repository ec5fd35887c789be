/*
 * Shares a link card with title, summary, target URL and image URL to QQ through the Tencent SDK.
 * share first reads a stored Tencent session. Without one, it starts QQ login through LoginService
 * and calls share again from onSuccess, which then finds the stored session. The SDK listener
 * reacts only to errors.
 */
package com.common.lib.socialsdk.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.common.lib.socialsdk.TencentAccessTokenKeeper;
import com.common.lib.socialsdk.login.LoginCallBack;
import com.common.lib.socialsdk.login.LoginService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public class QQShare implements ShareInterface {
    private Activity context;
    private String appid;

    public QQShare(Activity context, String appid) {
        this.context = context;
        this.appid = appid;
    }

    private Tencent tencent;
    /**
     * Incremented in LoginCallBack.onStart, once per login started. When it has reached 2 and
     * there is still no stored session, share does nothing. ShareService builds a new QQShare for
     * every call, so there it starts at 0 each time.
     */
    private int loginAttempts = 0;

    @Override
    public void share(final String title, final String content,
                      final String imgurl, final String targeturl,
                      final ShareCallBack shareCallBack) {
        Tencent tencent = TencentAccessTokenKeeper.readAccessToken(context, appid);
        // Trace with no session: call 1 logs in (count 0→1) and the user cancels; call 2 logs in
        // again (1→2); call 3 passes neither test and returns.
        if (tencent == null && loginAttempts < 2) {
            LoginService loginService = new LoginService();
            loginService.supportQQLogin(appid, "");
            loginService.login(1, context, new LoginCallBack() {

                @Override
                public void onStart() {
                    QQShare.this.loginAttempts++;
                }

                @Override
                public void onError(int type, String errormsg) {

                }

                @Override
                public void onSuccess(Map<String, String> data) {
                    share(title, content, imgurl, targeturl, shareCallBack);

                }

                @Override
                public void onCancel() {

                }

            });
        } else if (tencent != null) {
            // Fully qualified because this class has the same simple name as the SDK class.
            com.tencent.connect.share.QQShare qqShare = new com.tencent.connect.share.QQShare(context, tencent.getQQToken());
            Bundle params = new Bundle();
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, title); // 标题
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, content);// 摘要
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, targeturl);// 内容地址
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, imgurl);// 网络图片地址
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, imgurl);
            qqShare.shareToQQ(context, params, new IUiListener() {
                @Override
                public void onError(UiError error) {
                    // Only error code -6 gets feedback, a toast asking the user to install the
                    // latest QQ client.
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
