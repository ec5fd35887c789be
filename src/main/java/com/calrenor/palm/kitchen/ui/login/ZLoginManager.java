/*
 * Maps a sign-in type number to its ZILogin: 1 to ZQQLogin, 2 to ZWXLogin and 3 to ZSinaLogin,
 * each built on the constructor's activity. Any other number returns null, so callers must check
 * the result.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.app.Activity;

public class ZLoginManager {
        private Activity mActivity;
        public ZLoginManager(Activity activity){
                this.mActivity = activity;
        }

        public ZILogin buildLogin(int type){
                switch (type){
                        case 1:
                                return new ZQQLogin(mActivity);
                        case 2:
                                return new ZWXLogin(mActivity);
                        case 3:
                                return new ZSinaLogin(mActivity);
                        default:
                                return null;
                }
        }
}
