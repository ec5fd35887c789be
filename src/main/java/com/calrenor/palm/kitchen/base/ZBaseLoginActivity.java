/*
 * Base for login screens: subclasses supply phone, code, captcha and session values by overriding
 * the empty getters and call the QQ, WeChat, Sina, phone or get-code operations. Each path first
 * shows a loading dialog. Social logins authorize through a ZLoginManager login whose success
 * callback sends the profile to ZUserAPI, while phone login submits mobile and code directly; both
 * answer to this activity as the ZResponseListener. onResponse fills in phone and nickname, stores
 * the user and then either opens the taste page for a first login or calls loginSuccess, and
 * onFinalizeResponse hides the dialog. Activity results go to the taste-page check or else to the
 * current social login.
 */
package com.calrenor.palm.kitchen.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.socialsdk.login.LoginCallBack;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.ui.login.ZILogin;
import com.calrenor.palm.kitchen.ui.login.ZLoginManager;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @ClassName: ZBaseLoginActivity
 * @Description: 登录Activity基类
 */
public abstract class ZBaseLoginActivity extends ZToolBarActivity implements ZResponseListener<ZUser> {

    /**
     * 请求code
     */
    private static final int TAG_REQUEST = 0x8892;
    /**
     * 对话框操作类
     */
    public ZDialogUtil mDialogUtil;
    /**
     * 登录接口对象
     */
    private ZILogin mLogin;
    /**
     * 登录管理类
     */
    private ZLoginManager mLoginManager;
    /**
     * 登录成功标记
     */
    private int loginSuccessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets up context and the services first; mUserAPI must exist before any
        // login operation runs.
        super.onCreate(savedInstanceState);
        mLoginManager = new ZLoginManager(this);
        mDialogUtil = new ZDialogUtil(this);
        mUserAPI = new ZUserAPI();
    }

    /**
     * 用户接口对象
     */
    public ZUserAPI mUserAPI;

    /**
     * ToolBar创建回调
     *
     * @param mToolBar
     */
    @Override
    public void onCreateCustomToolBar(Toolbar mToolBar) {
        super.onCreateCustomToolBar(mToolBar);
        // myToolBar comes from ZToolBarActivity; login screens set its bottom alpha to 0 and use a
        // white title.
        myToolBar.setBottomAlpha(0f);
        myToolBar.getTitleView().setTextColor(Color.WHITE);
    }

    /**
     * qq登录
     */
    public void qqLoginOperate() {
        statistical.onEvent(context, "statistical_login_qq");
        mDialogUtil.showLoadingDialog("正在跳转，请稍等...");
        // The number passed to buildLogin is also stored by the callback and later sent to
        // SocialLogin as the login type: 1 here, 3 for the Sina method and 2 for the WeChat
        // method.
        mLogin = mLoginManager.buildLogin(1);
        mLogin.login(new LoginCallBackImpl(1));
    }

    /**
     * 新浪微博登录
     */
    public void SINALoginOperate() {
        statistical.onEvent(context, "statistical_login_sina");
        mDialogUtil.showLoadingDialog("正在跳转，请稍等...");
        mLogin = mLoginManager.buildLogin(3);
        mLogin.login(new LoginCallBackImpl(3));
    }

    /**
     * 微信登录
     */
    public void WXLoginOperate() {
        statistical.onEvent(context, "statistical_login_wx");
        mDialogUtil.showLoadingDialog("正在跳转，请稍等...");
        mLogin = mLoginManager.buildLogin(2);
        mLogin.login(new LoginCallBackImpl(2));
    }

    /**
     * 手机号登录
     */
    public void telLoginOperate() {
        statistical.onEvent(context, "statistical_login_tel");
        mDialogUtil.showLoadingDialog("正在验证，请稍等...");
        ZLogUtil.d("zgx", "mobile" + getMobile());
        // Phone login records type 4, and its result arrives in onResponse just like the social
        // logins.
        loginSuccessType = 4;
        mUserAPI.submitCode(getMobile(), getCode(), this);
    }

    @Override
    public void onResponse(ZBaseResult<ZUser> result) {
        // A result with no user data ends here without storing anything.
        ZUser response = result.getData();
        if (response == null) {
            return;
        }
        // A mobile supplied by the subclass overrides the returned phone; social screens that keep
        // the empty default leave it unchanged.
        if (!TextUtils.isEmpty(getMobile())) {
            response.setPhone(getMobile());
        }
        if (isLogin()) {
            // An empty nickname is filled from the mobile through ZComUtil.phoneValueOf when one
            // is known, and otherwise from the default_nick string.
            if (TextUtils.isEmpty(response.getNickname())) {
                if (!TextUtils.isEmpty(getMobile())) {
                    response.setNickname(ZComUtil.phoneValueOf(getMobile()));
                } else {
                    response.setNickname(getResources().getString(R.string.default_nick));
                }
            }
            userManager.setUser(response);
            // With firsttime 1 the user is sent to the taste page under TAG_REQUEST, and
            // loginSuccess() runs only when that page returns RESULT_OK.
            if (response.getFirsttime() == 1) {
                // 首次登录先进入口味页面
                ZJumpUtil.jumpTasteActivity(this, TAG_REQUEST);
            } else {
                loginSuccess();
            }

        } else {
            // When isLogin is false the user object goes to loginSuccess(ZUser) without being
            // stored.
            loginSuccess(response);
        }
    }

    /**
     * 登录成功
     */
    public void loginSuccess(ZUser zUser) {

    }


    /**
     * 登录成功
     */
    public abstract void loginSuccess();

    /**
     * 是否执行登陆操作
     */
    public boolean isLogin() {
        return true;
    }

    @Override
    public void onErrorResponse(ZBaseError error) {
        showToast(error.getErrorMsg());
    }

    @Override
    public void onFinalizeResponse() {
        // context is null after finish, so the dialog is left alone when the response arrives
        // late.
        if (context != null) {
            mDialogUtil.hideDialog();
        }
    }

    /**
     * 获取手机号
     */

    public String getMobile() {
        return "";

    }

    /**
     * 获取验证码
     */

    public String getCode() {
        return "";

    }

    /**
     * 获取验证码
     */

    public String getVerify() {
        return "";
    }

    /**
     * 获取sessid
     */

    public String getSessId() {
        return "";
    }

    /**
     * 第三方登录回调接口实现
     *
     * @ClassName: LoginCallBackImpl
     */
    public class LoginCallBackImpl implements LoginCallBack {

        int loginType;

        public LoginCallBackImpl(int type) {
            loginType = type;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
            mDialogUtil.hideDialog();
            showToast("授权取消");
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            mDialogUtil.hideDialog();
            showToast("授权失败");
        }

        /**
         * On authorization success the dialog stays open with a new message, and openid, nick,
         * head_url and union_id from the map go to SocialLogin along with the constant "2" and the
         * login type.
         */
        @Override
        public void onSuccess(Map<String, String> map) {
            mDialogUtil.setLoadingMsg("正在登录...");
            loginSuccessType = loginType;
            ZLogUtil.v("zgy", "=============map.get(ZSocialConstant.INF_UNION_ID)=======" + map.get("union_id"));
            mUserAPI.SocialLogin(map.get("openid"), map.get("nick"),
                    map.get("head_url"), "2",
                    map.get("union_id"), loginType,
                    ZBaseLoginActivity.this);

        }
    }

    /**
     * 获取验证码操作
     */

    public void getCodeOperate() {
        mDialogUtil.showLoadingDialog("正在请求验证码...");
        // The response holds the activity only weakly, so a reply that arrives after the activity
        // has been collected is ignored instead of keeping it alive.
        mUserAPI.getCode(getMobile(), getVerify(), getSessId(), new GetCodeResponse<ZBaseLoginActivity>(this));
    }

    /**
     * 获取验证码响应
     */
    public static class GetCodeResponse<A> implements ZResponseListener {

        private WeakReference<A> mOwner;

        public GetCodeResponse(A a) {
            mOwner = new WeakReference<A>(a);
        }

        public A getOwner() {
            return mOwner.get();
        }

        @Override
        public void onResponse(ZBaseResult result) {
            // The cast assumes the owner is a ZBaseLoginActivity, as getCodeOperate passes.
            ZBaseLoginActivity activity = (ZBaseLoginActivity) getOwner();
            if (activity == null) {
                return;
            }
            activity.getCodeSuccess();
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZBaseLoginActivity activity = (ZBaseLoginActivity) getOwner();
            if (activity == null) {
                return;
            }
            activity.showToast(error.getErrorMsg());
        }

        @Override
        public void onFinalizeResponse() {
            ZBaseLoginActivity activity = (ZBaseLoginActivity) getOwner();
            if (activity == null) {
                return;
            }
            activity.mDialogUtil.hideDialog();
        }

    }

    /**
     * Hook called after a code request succeeds; it does nothing by default.
     */
    public void getCodeSuccess() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TAG_REQUEST with RESULT_OK completes login after the taste page; any other result,
        // including TAG_REQUEST without OK, goes to the current social login, which is null until
        // a social login has started.
        if (requestCode == TAG_REQUEST && RESULT_OK == resultCode) {
            loginSuccess();
        } else {
            if (mLogin != null) {
                mLogin.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

}
