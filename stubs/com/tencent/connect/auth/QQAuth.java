// Plain stand-in of the Tencent QQ SDK: the QQ session, which is never signed in.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** getQQToken under its obfuscated name. */
    public QQToken a() {
        return token;
    }

    /** isSessionValid under its obfuscated name. */
    public boolean b() {
        return false;
    }
}
