/*
 * Runs QQ authorization through the Tencent SDK, then requests the user profile; onSuccess fires
 * only after both steps complete. The Activity and Tencent instance are kept in fields because the
 * asynchronous listeners need them after login returns. The token is written to
 * TencentAccessTokenKeeper before the profile request, so it stays saved even if that request
 * fails or is cancelled.
 */
package com.common.lib.socialsdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.common.lib.socialsdk.Platform;
import com.common.lib.socialsdk.TencentAccessTokenKeeper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ 授权登录：授权成功后保存 token，再取用户昵称、头像
 */
public class QQLogin implements ILogin {

    private LoginCallBack mLoginCallBack;
    private Activity mActivity;
    private Tencent mTencent;

    public QQLogin(LoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
    }

    @Override
    public void login(Activity context, Platform platform) {
        mActivity = context;
        final String appId = platform.getAppKey();
        mTencent = Tencent.createInstance(appId, context.getApplicationContext());
        // An empty or null scope requests all permissions.
        String scope = TextUtils.isEmpty(platform.getScope()) ? "all" : platform.getScope();
        mTencent.login(context, scope, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A response that is not a JSONObject, or that lacks openid, access_token or
                // expires_in, lands in the catch and is reported with type 1.
                try {
                    JSONObject json = (JSONObject) response;
                    String openId = json.getString("openid");
                    TencentAccessTokenKeeper.writeAccessToken(mActivity, appId, openId,
                            json.getString("access_token"), json.getString("expires_in"));
                    getUserInfo(openId);
                } catch (Exception e) {
                    mLoginCallBack.onError(1, e.getMessage());
                }
            }

            @Override
            public void onError(UiError error) {
                // The SDK's error code is passed on as the type, and its message is replaced with
                // a fixed text.
                mLoginCallBack.onError(error.errorCode, "QQ授权失败");
            }

            @Override
            public void onCancel() {
                mLoginCallBack.onCancel();
            }
        });
    }

    private void getUserInfo(final String openId) {
        new UserInfo(mActivity, mTencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // openid comes from the authorization step. nick and head_url become empty strings
                // when the profile lacks those fields.
                Map<String, String> data = new HashMap<>();
                data.put("openid", openId);
                JSONObject json = (JSONObject) response;
                data.put("nick", json.optString("nickname"));
                data.put("head_url", json.optString("figureurl_qq_2"));
                mLoginCallBack.onSuccess(data);
            }

            @Override
            public void onError(UiError error) {
                // A profile failure is reported as an error even though the token has already been
                // saved.
                mLoginCallBack.onError(error.errorCode, "没有获取到用户详情");
            }

            @Override
            public void onCancel() {
                mLoginCallBack.onCancel();
            }
        });
    }
}
