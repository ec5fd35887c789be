// Plain stand-in of the Tencent QQ SDK: QQ sign-in is not available, so a user-info request reports
// cancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }

    /** getUserInfo under its obfuscated name. */
    public void a(IUiListener listener) {
        listener.onCancel();
    }
}
