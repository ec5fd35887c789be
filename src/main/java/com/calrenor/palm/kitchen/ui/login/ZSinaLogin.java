/*
 * Starts Sina sign-in through a fresh LoginService with type 3, matching ZLoginManager. It keeps
 * the service's ILogin so that activity results can reach its SSO handler.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.socialsdk.login.ILogin;
import com.common.lib.socialsdk.login.LoginCallBack;
import com.common.lib.socialsdk.login.LoginService;
import com.common.lib.socialsdk.login.SINALogin;

public class ZSinaLogin implements ZILogin {
        private Activity mActivity;
        private ILogin mLogin;

        public ZSinaLogin(Activity activity){
                this.mActivity = activity;
        }

        @Override
        public void login(LoginCallBack callBack) {
                LoginService loginService = new LoginService();
                loginService.supportSINALogin("YOUR_SINA_APP_KEY", "all");
                loginService.login(3,mActivity,callBack);
                // Captured only after login runs; before that mLogin is null and onActivityResult
                // ignores every result.
                mLogin = loginService.mLogin;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only a SINALogin has the SSO handler; any other ILogin leaves results unhandled.
                if(mLogin != null && mLogin instanceof SINALogin){
                        ((SINALogin)mLogin).mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
        }
}
