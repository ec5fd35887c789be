// Plain stand-in of the Sina Weibo SDK: Weibo sign-in is not available, so a sign-in reports cancel and
// opens no screen whose result would need handing back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
