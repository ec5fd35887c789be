/*
 * Keeps the app parameters registered per platform. On login, it builds a fresh QQLogin or
 * SINALogin bound to the caller's callback. A login type with no registered platform is rejected
 * through onError, and onStart is never called for it.
 */
package com.common.lib.socialsdk.login;

import android.app.Activity;

import com.common.lib.socialsdk.Platform;

/**
 * 第三方登录入口：先 support 对应平台，再按类型登录（1 QQ，3 新浪微博）。
 * mLogin 为最近一次登录对象，新浪登录需把 onActivityResult 交给它的 mSsoHandler。
 */
public class LoginService {

    public static final int TYPE_QQ = 1;
    public static final int TYPE_SINA = 3;

    /**
     * Replaced on every login call, and set to null when the type is rejected.
     */
    public ILogin mLogin;

    private Platform mQQPlatform;
    private Platform mSinaPlatform;

    public void supportQQLogin(String appId, String scope) {
        // Registering again replaces the earlier app id and scope. The secret is always left null.
        mQQPlatform = new Platform(appId, null, scope);
    }

    public void supportSINALogin(String appKey, String scope) {
        mSinaPlatform = new Platform(appKey, null, scope);
    }

    public void login(int type, Activity activity, LoginCallBack callBack) {
        Platform platform = null;
        switch (type) {
            case TYPE_QQ:
                platform = mQQPlatform;
                // If the matching support method was never called, no login object is created, and
                // the check below reports it.
                mLogin = platform == null ? null : new QQLogin(callBack);
                break;
            case TYPE_SINA:
                platform = mSinaPlatform;
                mLogin = platform == null ? null : new SINALogin(callBack);
                break;
            default:
                mLogin = null;
                break;
        }
        if (mLogin == null) {
            // Type 2, or any unknown number, also ends here with error type -1.
            callBack.onError(-1, "不支持的登录方式");
            return;
        }
        callBack.onStart();
        mLogin.login(activity, platform);
    }
}
