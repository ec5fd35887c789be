/*
 * Signs a user in with a phone number and password, or sends them on to registration, password
 * setup and social sign-in. The activity then finishes with a result code that tells the caller
 * whether sign-in happened. While a number is typed, any text that passes ZComUtil.isMobileNO
 * triggers a server check, and CheckResponse offers registration or password setup based on the
 * returned status. The button path validates the fields and calls mUserAPI.login; LoginResponse
 * stores the user and calls loginSuccess, which sets mLogin so the finish override reports
 * RESULT_OK. Child screens are started under TEL_CODE_LOGIN, and onActivityResult treats a
 * RESULT_OK from them as a completed sign-in.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseLoginActivity;
import com.calrenor.palm.kitchen.entity.user.ZCheck;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

/**
 * Serves as its own click listener for the agreement toggle and the phone-login button, and as the
 * ShareUtil callback that supplies share content.
 */
public class ZLoginActivity extends ZBaseLoginActivity implements View.OnClickListener,ZShareUtil.ShareCallBack {
        private EditText mTelEdit;
        private EditText mPasswordEdit;
        private TextView mTelLoginBtn;
        private TextView mAgreeService;
        /**
         * Holds the trimmed number saved when the login button passes validation; getMobile,
         * getCodeSuccess and LoginResponse read it.
         */
        private String mTel;
        private ZShareUtil mShareUtil;

        /**
         * Request code passed with each launch of ZCodeActivity and ZTelLoginActivity;
         * onActivityResult acts only on results under it and passes the rest to the base class.
         */
        private final int TEL_CODE_LOGIN = 0x9988 ;
        /**
         * Only loginSuccess sets this flag, and finish reads it to choose the result code, so it
         * stays false on any exit without a completed sign-in.
         */
        private boolean mLogin;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                if (Build.VERSION.SDK_INT >= 26) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // The layout comes from getLayoutId so that ZLoginSubActivity can supply its own
                // layout while reusing this onCreate.
                setContentView(getLayoutId());
        }


        @Override
        public void loginSuccess() {
               // The flag must be set before finish, because the finish override picks the result
               // code from it.
               mLogin = true;
               finish();
        }

        @Override
        public void finish() {
               // A caller sees RESULT_OK only after loginSuccess; backing out or any other call to
               // finish yields result code 10001 instead.
               if(mLogin){
                       setResult(RESULT_OK);
               }else{
                       setResult(10001);
               }
                super.finish();
        }

        public int getLayoutId(){
                return R.layout.activity_login;
        }

        @Override
        public void initView() {
                mTelEdit = (EditText) findView(R.id.id_tel_edit_view);
                mPasswordEdit = (EditText) findView(R.id.id_pass_edit_view);
                mTelLoginBtn = (TextView) findView(R.id.id_tel_login_btn);
                mAgreeService = (TextView) findView(R.id.id_select_server_btn);

                mTelLoginBtn.setOnClickListener(this);
                mAgreeService.setOnClickListener(this);
                // The agreement starts accepted; the register, phone-login and social-login entry
                // points each refuse with a toast once it has been toggled off.
                mAgreeService.setSelected(true);

                myToolBar.setToolBarBackgroundColor(Color.TRANSPARENT);
                myToolBar.getTextConfirm().setText("注册");
                myToolBar.getTextConfirm().setTextColor(ContextCompat.getColor(context, R.color.normal_color));
                myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
                        @Override
                        public void onViewClick(View view) {
                                if(!mAgreeService.isSelected()){
                                        showToast(R.string.service_tips);
                                        return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("title_key", "注册");
                                // Registration from the toolbar sends type_key 1, while
                                // forgetPassword and both CheckResponse dialogs send 0.
                                bundle.putInt("type_key", 1);
                                gotoActivity(ZCodeActivity.class, TEL_CODE_LOGIN,false,bundle);
                        }
                });
                myToolBar.setIndicatorImageResource(R.drawable.ic_ab_back_alpha);
                mTelEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Runs on each edit, so every time the whole text passes
                                // isMobileNO a new checkTel request goes out; replies can arrive
                                // for older text, which CheckResponse filters out.
                                if (ZComUtil.isMobileNO(s.toString())) {
                                        mUserAPI.checkTel(s.toString(), new CheckResponse(ZLoginActivity.this));
                                }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                });
        }

        /**
         * Opens ZCodeActivity with the password-setting title and type_key 0 but no tel_key,
         * unlike the CheckResponse dialogs, which pass the checked number.
         */
        public void forgetPassword(View view){
              Bundle bundle = new Bundle();
              bundle.putString("title_key", "设置密码");
              bundle.putInt("type_key", 0);
              gotoActivity(ZCodeActivity.class, TEL_CODE_LOGIN,false,bundle);
        }
        /**
         * mDialogUtil must exist before login shows its loading dialog, and registering this
         * activity makes the ShareInfo methods below serve as the share callback.
         */
        @Override
        public void initData() {
                mShareUtil = new ZShareUtil(context);
                mShareUtil.setShareCallBack(this);
                mDialogUtil = new ZDialogUtil(context);
        }

        /**
         * The three social entry points share one guard: the agreement must be selected before the
         * matching LoginOperate call runs.
         */
        public void qqLogin(View view){
                if(!mAgreeService.isSelected()){
                        showToast(R.string.service_tips);
                        return;
                }
                qqLoginOperate();
        }

        public void wxLogin(View view){
                if(!mAgreeService.isSelected()){
                        showToast(R.string.service_tips);
                        return;
                }
                WXLoginOperate();
        }
        public void sinaLogin(View view){
                if(!mAgreeService.isSelected()){
                        showToast(R.string.service_tips);
                        return;
                }
                SINALoginOperate();
        }
        /**
         * Opens ZLoginServerActivity with the bundled service.html; unlike the sign-in paths, it
         * is not gated by the agreement toggle.
         */
        public void agreeServer(View view){
              startActivity(new Intent(context, ZLoginServerActivity.class));
        }
        @Override
        public void onClick(View v) {
                switch (v.getId()){
                        case R.id.id_select_server_btn:
                                // The button's selected state is the agreement itself; no separate
                                // field stores it.
                                v.setSelected(!v.isSelected());
                                break;
                        case R.id.id_tel_login_btn:
                                // Checks run in this order and stop at the first failure:
                                // agreement, empty number, number format, empty password. The
                                // number is trimmed, but the password is sent exactly as typed,
                                // spaces included.
                                if(!mAgreeService.isSelected()){
                                        showToast(R.string.service_tips);
                                        return;
                                }
                                mTel = mTelEdit.getText().toString().trim();
                                if(TextUtils.isEmpty(mTel)){
                                        showToast("电话号码不能为空！");
                                        return;
                                }
                                if(!ZComUtil.isMobileNO(mTel)){
                                        showToast("请输入正确的电话号码！");
                                        return;
                                }
                                if (TextUtils.isEmpty(mPasswordEdit.getText())) {
                                        showToast("密码不能为空！");
                                        return;
                                }
                                login();
                                break;
                        default:
                                break;
                }
        }

        /**
         * The loading dialog is hidden in LoginResponse.onWeakFinalizeResponse.
         */
        private void login() {
                mDialogUtil.showLoadingDialog("正在登录...");
                mUserAPI.login(mTel,mPasswordEdit.getText().toString(),new LoginResponse(ZLoginActivity.this));
        }

        /**
         * Returns the number from the last validated login tap; it is null until that tap.
         */
        @Override
        public String getMobile() {
                return mTel;
        }

        /**
         * Opens ZTelLoginActivity prefilled with mTel under TEL_CODE_LOGIN, so a RESULT_OK from it
         * completes sign-in here; the launch is skipped when context is null.
         */
        @Override
        public void getCodeSuccess() {
                if(context == null){
                        return;
                }
                Intent intent = new Intent(context, ZTelLoginActivity.class);
                intent.putExtra("login_tel_num",mTel);
                startActivityForResult(intent,TEL_CODE_LOGIN);
        }

        /**
         * Any RESULT_OK under TEL_CODE_LOGIN counts as a login. Result ZCodeActivity.RESULT_LOGIN
         * returns a number in "tel", which fills the phone field and moves focus to the password.
         * Other results go to the base class.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if( requestCode == TEL_CODE_LOGIN && resultCode == RESULT_OK){
                        loginSuccess();
                }else if(requestCode == TEL_CODE_LOGIN && resultCode == ZCodeActivity.RESULT_LOGIN){
                        ZLogUtil.v("dev","=========data============="+data);
                        // With no data the result is consumed without effect and is not passed to
                        // super.
                        if(data != null) {
                                String tel = data.getStringExtra("tel");
                                ZLogUtil.v("dev","=========tel============="+tel);
                                mTelEdit.setText(tel);
                                mPasswordEdit.requestFocus();
                        }
                }else{
                        super.onActivityResult(requestCode, resultCode, data);
                }
        }


        /**
         * Only wxFriendShare builds a ShareInfo; qqFriendShare, wxCircleShare and sinaShare all
         * return null.
         */
        @Override
        public ShareInfo qqFriendShare() {
                return null;
        }

        @Override
        public ShareInfo wxCircleShare() {
                return null;
        }

        @Override
        public ShareInfo wxFriendShare() {
                // Content and image stay empty; only the title, from the set_share_content string,
                // and the target URL are filled in.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setContent("");
                shareInfo.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.calrenor.palm.kitchen");
                shareInfo.setTitle(getResources().getString(R.string.set_share_content));
                shareInfo.setImgUrl("");
                return shareInfo;
        }

        @Override
        public ShareInfo sinaShare() {
                return null;
        }

        /**
         * Handles checkTel replies and first compares the returned number with the current trimmed
         * field text, so a late reply for an edited number shows no dialog. Status -1 offers
         * registration and status 0 offers password setup; both open ZCodeActivity with the
         * checked number in tel_key. Other statuses and all errors do nothing.
         */
        private class CheckResponse extends ZWeakResponse<ZLoginActivity,ZCheck> {

                public CheckResponse(ZLoginActivity loginActivity) {
                        super(loginActivity);
                }

                @Override
                public void onWeakResponse(ZBaseResult<ZCheck> zBaseResult) {
                        final ZCheck check = zBaseResult.getData();
                        if(!check.getMobile().equals(mTelEdit.getText().toString().trim())){
                                return;
                        }
                        if(check.getStatue() == -1){
                                mDialogUtil.showDialog("该手机号尚未注册，请先注册", context, "立即注册", new ZDialogUtil.onDialogClickListener() {
                                        @Override
                                        public void clickOk() {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title_key", "注册");
                                                bundle.putInt("type_key", 0);
                                                bundle.putString("tel_key", check.getMobile());
                                                gotoActivity(ZCodeActivity.class, TEL_CODE_LOGIN,false,bundle);
                                        }
                                });
                        }else if(check.getStatue() == 0){
                                mDialogUtil.showDialog("您的账号尚未设置密码", context, "立即设置", new ZDialogUtil.onDialogClickListener() {
                                        @Override
                                        public void clickOk() {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title_key", "设置密码");
                                                bundle.putInt("type_key", 0);
                                                bundle.putString("tel_key", check.getMobile());
                                                gotoActivity(ZCodeActivity.class, TEL_CODE_LOGIN,false,bundle);
                                        }
                                });
                        }
                }

                @Override
                public void onWeakErrorResponse(ZBaseError zBaseError) {

                }

                @Override
                public void onWeakFinalizeResponse() {

                }
        }


        /**
         * Handles the login reply: the returned user gets the typed number as its phone before
         * userManager stores it, and loginSuccess then finishes with RESULT_OK. An error only
         * shows the server message and leaves the form open for another try.
         */
        private class LoginResponse extends ZWeakResponse<ZLoginActivity,ZUser> {

                public LoginResponse(ZLoginActivity loginActivity) {
                        super(loginActivity);
                }

                @Override
                public void onWeakResponse(ZBaseResult<ZUser> zBaseResult) {
                        ZUser user = zBaseResult.getData();
                        user.setPhone(mTel);
                        userManager.setUser(user);
                        loginSuccess();
                }

                @Override
                public void onWeakErrorResponse(ZBaseError zBaseError) {
                        showToast(zBaseError.getErrorMsg());
                }

                @Override
                public void onWeakFinalizeResponse() {
                        mDialogUtil.hideDialog();
                }
        }

}
