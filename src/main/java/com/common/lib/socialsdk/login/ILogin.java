/*
 * The single entry point each platform login implements. LoginService picks the implementation and
 * supplies the Activity and Platform.
 */
package com.common.lib.socialsdk.login;

import android.app.Activity;

import com.common.lib.socialsdk.Platform;

/**
 * 第三方授权登录，结果通过构造时传入的 LoginCallBack 返回
 */
public interface ILogin {
    void login(Activity context, Platform platform);
}
