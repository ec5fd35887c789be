/*
 * WeChat login: login reports onStart to the callback, then lets WXLogin run the authorization
 * with a Platform asking for the snsapi_userinfo scope.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.socialsdk.Platform;
import com.common.lib.socialsdk.login.LoginCallBack;
import com.common.lib.socialsdk.login.WXLogin;

/**
 * 微信登录：交给 socialsdk 的 WXLogin 完成授权和取用户信息
 */
public class ZWXLogin implements ZILogin {

    private Activity mActivity;

    public ZWXLogin(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void login(LoginCallBack callBack) {
        callBack.onStart();
        new WXLogin(callBack).login(mActivity,
                new Platform("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER", "snsapi_userinfo"));
    }

    /**
     * 微信授权结果由微信 SDK 回调给 WXLogin（IWXAPIEventHandler），这里无需处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
