// Plain stand-in of the Tencent QQ SDK: QQ sign-in is not available, so each sign-in reports cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /** Sign-in under its obfuscated name. */
    public void a(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /** Kept for the caller; with sign-in unavailable the session is never used. */
    public void setOpenId(String openId) {
    }

    public void setAccessToken(String token, String expiresIn) {
    }

    public QQToken getQQToken() {
        return token;
    }
}
