/*
 * Completes account setup for a user passed in the extras: it either sets a password (type_key 0)
 * or registers a nickname with a password (type_key 1). confirmOnClick validates the fields, and
 * registerId sends the user's id and token with the password and nickname to
 * mUserAPI.resetPassword. On success RegisterResponse stores the returned user and loginSuccess
 * finishes with RESULT_OK. Without extras the activity finishes at once.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseLoginActivity;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZComUtil;

public class ZRFpwActivity extends ZBaseLoginActivity {
        private TextView                mBtn;
        private EditText                            mPasswordEdit;
        private EditText                            mcCFPasswordEdit;
        private View mNickView;
        private EditText                nickEdit;
        /**
         * Read from type_key: 0 hides the nickname field and sends an empty nickname, and 1 makes
         * the nickname required. Any other value shows the registration form but skips the
         * nickname checks and still sends an empty nickname.
         */
        private int                     mType;
        /**
         * Deserialized from user_key; supplies user_id and token for resetPassword.
         */
        private ZUser                   mUser;

        private String mPassword;
        private String mCFPassword;
        private String mNick;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_rfpw);
        }

        /**
         * RESULT_OK is set before finish so that the caller can tell setup completed.
         */
        @Override
        public void loginSuccess() {
                setResult(RESULT_OK);
                finish();
        }

        @Override
        public void initView() {
                myToolBar.setToolBarBackgroundColor(Color.TRANSPARENT);
                myToolBar.setIndicatorImageResource(R.drawable.ic_ab_back_alpha);

                nickEdit = (EditText) findView(R.id.id_nick_edit_view);
                mNickView = findView(R.id.id_nick_layout);
                mPasswordEdit = (EditText) findView(R.id.id_pass_edit_view);
                mcCFPasswordEdit = (EditText) findView(R.id.id_confirm_pass_edit_view);
                mBtn =  ((TextView) findView(R.id.id_tel_login_btn));
        }

        @Override
        public void initData() {
                Bundle args = getIntent().getExtras();
                if(args != null){
                        mType = args.getInt("type_key");
                        mUser = (ZUser) args.getSerializable("user_key");
                        if( mType == 0){
                                myToolBar.setTitle("设置密码");
                                mNickView.setVisibility(View.GONE);
                                mBtn.setText("完成");
                        }else{
                                myToolBar.setTitle("注册");
                                mPasswordEdit.setHint("请输入6-18位字母数字或下划线密码");
                        }
                }else{
                        // Without extras the screen closes at once, and mType keeps its default of
                        // 0.
                        finish();
                }

        }

        public void confirmOnClick(View view){
                mNick = nickEdit.getText().toString().trim();
                mPassword = mPasswordEdit.getText().toString();
                mCFPassword = mcCFPasswordEdit.getText().toString();
                // Nickname rules apply only to type 1: the trimmed value must be non-empty and at
                // most 8 Java chars, so a 9-character name fails.
                if(mType == 1){
                        if(TextUtils.isEmpty(mNick)){
                                showToast("昵称不能为空！");
                                return;
                        }
                        if (mNick.length()>8){
                                showToast("昵称不能超过8个字符");
                                return;
                        }
                }

                // Both password fields go through the same three checks, untrimmed: non-empty, a
                // length of 6 to 18 inclusive (5 characters fail, 6 and 18 pass), and
                // ZComUtil.isPassword. Only then are they compared, so a mismatch is reported
                // last.
                if(TextUtils.isEmpty(mPassword)){
                        showToast("密码不能为空！");
                        return;
                }
                if( mPassword.length() < 6 || mPassword.length() > 18){
                        showToast("密码长度必须为6-18位！");
                        return;
                }
                if(!ZComUtil.isPassword(mPassword)){
                        showToast("密码只能是数字和字母及下划线组成！");
                        return;
                }
                if(TextUtils.isEmpty(mCFPassword)){
                        showToast("密码不能为空！");
                        return;
                }
                if( mCFPassword.length() < 6 || mCFPassword.length() > 18){
                        showToast("密码长度必须为6-18位！");
                        return;
                }
                if(!ZComUtil.isPassword(mCFPassword)){
                        showToast("密码只能是数字和字母及下划线组成！");
                        return;
                }
                if(!mPassword.equals(mCFPassword)){
                        showToast("两次密码不一致！");
                        return;
                }
                registerId();
        }

        /**
         * Shows a loading dialog for the mode, which RegisterResponse.onWeakFinalizeResponse
         * hides. Every type except 1 clears the nickname here, so only type 1 sends one.
         */
        private void registerId(){
                if(mType == 1){
                        mDialogUtil.showLoadingDialog("正在注册...");
                }else{
                        mDialogUtil.showLoadingDialog("正在修改密码...");
                        mNick = "";
                }
                mUserAPI.resetPassword(mUser.getUser_id(),mUser.getToken(),mPassword,mNick,new RegisterResponse(this));
        }

        /**
         * Static, so every activity field access goes through getOwner.
         */
        private static class RegisterResponse extends ZWeakResponse<ZRFpwActivity,ZUser> {

                public RegisterResponse(ZRFpwActivity zrFpwActivity) {
                        super(zrFpwActivity);
                }

                @Override
                public void onWeakResponse(ZBaseResult<ZUser> zBaseResult) {
                        // ZWeakResponse calls this only while the owner is reachable.
                        ZRFpwActivity activity = getOwner();
                        // The user is stored even when the activity is already finishing; only the
                        // step that finishes with a result is skipped then.
                        activity.userManager.setUser(zBaseResult.getData());
                        if (!activity.isFinishing()) {
                                activity.loginSuccess();
                        }
                }

                @Override
                public void onWeakErrorResponse(ZBaseError zBaseError) {
                        ZRFpwActivity activity = getOwner();
                        if (!activity.isFinishing()) {
                                activity.showToast(zBaseError.getErrorMsg());
                        }
                }

                @Override
                public void onWeakFinalizeResponse() {
                        // Hides the loading dialog shown by registerId.
                        getOwner().mDialogUtil.hideDialog();
                }
        }
}
