/*
 * Login provider contract: login reports through LoginCallBack, and onActivityResult forwards
 * activity results to the provider.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.content.Intent;

import com.common.lib.socialsdk.login.LoginCallBack;

public interface ZILogin {
    /**
     * 登录接口
     */
    void login(LoginCallBack loginCallBack);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
