/*
 * Starts QQ sign-in with a fresh LoginService, set up for QQ on each login call, passing type 1,
 * the same number ZLoginManager maps to this class. onActivityResult does nothing, so no activity
 * results reach the SDK.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.socialsdk.login.LoginCallBack;
import com.common.lib.socialsdk.login.LoginService;

public class ZQQLogin implements ZILogin {
        private Activity mActivity;
        public ZQQLogin(Activity activity){
               this.mActivity = activity;
        }
        @Override
        public void login(LoginCallBack callBack) {
                LoginService loginService = new LoginService();
                loginService.supportQQLogin("YOUR_QQ_APP_ID", "");
                loginService.login(1,mActivity,callBack);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }
}
