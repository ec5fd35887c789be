/*
 * Runs Weibo SSO authorization with the app key and scope from Platform. It saves the returned
 * token through SinaAccessTokenKeeper and reports only the uid, as openid. The SsoHandler is
 * public and rebuilt on every login, so the host must route onActivityResult to the handler from
 * the latest call.
 */
package com.common.lib.socialsdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.lib.socialsdk.Platform;
import com.common.lib.socialsdk.SinaAccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

/**
 * 新浪微博授权登录。宿主须把 onActivityResult 交给 mSsoHandler.authorizeCallBack
 */
public class SINALogin implements ILogin {

    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public SsoHandler mSsoHandler;

    private LoginCallBack mLoginCallBack;

    public SINALogin(LoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
    }

    @Override
    public void login(final Activity context, Platform platform) {
        // Under OAuth, the fixed redirect address must match the one registered for the app key.
        AuthInfo authInfo = new AuthInfo(context, platform.getAppKey(), REDIRECT_URL, platform.getScope());
        mSsoHandler = new SsoHandler(context, authInfo);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                String uid = values.getString("uid");
                // A response without access_token is reported with type 2 and its code value, and
                // nothing is saved.
                if (TextUtils.isEmpty(values.getString("access_token"))) {
                    mLoginCallBack.onError(2, "授权失败:" + values.getString("code"));
                    return;
                }
                SinaAccessTokenKeeper.writeAccessToken(context, values);
                Map<String, String> data = new HashMap<>();
                // uid is null when absent. nick and head_url are not filled for Weibo.
                data.put("openid", uid);
                mLoginCallBack.onSuccess(data);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                // SDK exceptions are reported with type 1 and the exception's message.
                mLoginCallBack.onError(1, e.getMessage());
            }

            @Override
            public void onCancel() {
                mLoginCallBack.onCancel();
            }
        });
    }
}
