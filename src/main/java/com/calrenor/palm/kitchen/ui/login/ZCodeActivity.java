/*
 * Phone verification screen. On start it loads a captcha image and keeps its URL and session id.
 * Sending an SMS code needs a valid phone number and captcha text, and success starts a 60-second
 * countdown on the send button. nextStep needs a valid phone number and a non-empty code before it
 * calls telLoginOperate. loginSuccess(ZUser) either returns RESULT_LOGIN with the phone number or
 * opens ZRFpwActivity, and a RESULT_OK from that screen finishes this one with RESULT_OK.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.imageloader.core.ZSimpleListener;
import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseLoginActivity;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.entity.user.ZVerify;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

public class ZCodeActivity extends ZBaseLoginActivity {

    /**
     * Bundle keys read from the incoming extras; USER_KEY and TYPE_KEY are also used to pass data
     * on to ZRFpwActivity.
     */
    public static final String USER_KEY = "user_key";
    public static final String TEL_KEY = "tel_key";
    public static final String TYPE_KEY = "type_key";
    public static final String TITLE_KEY = "title_key";
    /**
     * Result code returned when the number is already registered; its intent carries the number
     * under "tel".
     */
    public static final int RESULT_LOGIN = 567;
    private TextView mSendCode;
    private EditText mVerifyEdit;
    private ImageView mVerifyImg;
    private TextView mRefreshBtn;
    private EditText mTelEdit;
    private String mTitle;
    private int mType;
    private EditText mCodeEdit;
    private CountDownTimer mCountDownTimer;
    private String mSessid;
    private String mVerifyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 26 the translucent status bar flag is cleared before the layout is set.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_code);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void loginSuccess() {
        // Runs when ZRFpwActivity returns RESULT_OK, passing success back to this screen's caller.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void loginSuccess(ZUser zUser) {

        // cancel alone does not call onFinish, so it is called by hand to reset the send button's
        // text and enable it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }

        // Only type 1 with pwd_exist equal to 1 counts as an already registered number; every
        // other case goes on to ZRFpwActivity.
        if (mType == 1 && zUser.getPwd_exist() == 1) {
            //说明该手机号已经注册过了，直接引导到登录界面
            mDialogUtil.showDialog("该手机号已经注册过了", context, "取消", "登录", new ZDialogUtil.onDialogClickListener() {
                @Override
                public void clickOk() {
                    Intent intent = new Intent();
                    intent.putExtra("tel", mTelEdit.getText().toString());
                    setResult(RESULT_LOGIN, intent);
                    finish();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(TYPE_KEY, mType);
            bundle.putSerializable(USER_KEY, zUser);
            // TEL_CODE_LOGIN is the request code that onActivityResult checks to detect
            // completion.
            gotoActivity(ZRFpwActivity.class, TEL_CODE_LOGIN, false, bundle);
        }

    }


    @Override
    public void initView() {
        mSendCode = (TextView) findView(R.id.id_code_send);
        mVerifyEdit = (EditText) findView(R.id.id_verify_edit);
        mVerifyImg = (ImageView) findView(R.id.id_verify_pic);
        mRefreshBtn = (TextView) findView(R.id.id_reload_verify);
        mTelEdit = (EditText) findView(R.id.id_tel_edit_view);
        mCodeEdit = (EditText) findView(R.id.id_code_edit);
        // The toolbar is transparent and uses the alpha back icon.
        myToolBar.setToolBarBackgroundColor(Color.TRANSPARENT);
        myToolBar.setIndicatorImageResource(R.drawable.ic_ab_back_alpha);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a title extra the title defaults to "设置密码", and the type defaults to 0.
            mTitle = bundle.getString(TITLE_KEY, "设置密码");
            mType = bundle.getInt(TYPE_KEY, 0);
            myToolBar.setTitle(mTitle);

            String tel = bundle.getString(TEL_KEY);
            ZLogUtil.v("ZGY", "+========tel=============" + tel);
            // A passed number is filled in only when it passes isMobileNO, and the cursor is moved
            // to its end.
            if (!TextUtils.isEmpty(tel) && ZComUtil.isMobileNO(tel)) {
                mTelEdit.setText(tel);
                mTelEdit.setSelection(mTelEdit.length());
            }
        }
        // The loading drawable is started as an AnimationDrawable; the cast requires that resource
        // to be one.
        mVerifyImg.setImageResource(R.drawable.verify_loading);
        ((AnimationDrawable) mVerifyImg.getDrawable()).start();
        mUserAPI.getVerify(new VerifyResponse(this));
    }

    private class VerifyResponse extends ZWeakResponse<ZCodeActivity, ZVerify> {

        public VerifyResponse(ZCodeActivity context) {
            super(context);
        }

        @Override
        public void onWeakResponse(ZBaseResult<ZVerify> incomingData) {
            // With no data nothing is loaded, and mVerifyUrl and mSessid keep their earlier
            // values.
            if (incomingData.getData() != null) {
                // The URL is kept for reFreshPic, and the session id is what getSessId returns.
                mVerifyUrl = incomingData.getData().getImage();
                mSessid = incomingData.getData().getSessid();
                imageLoader.loadNormalImage(mVerifyUrl, mVerifyImg, new ZSimpleListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        super.onLoadingFailed(imageUri, view);
                        mVerifyImg.setImageResource(R.drawable.load_fail);
                        // The refresh button is enabled again whether the image loads or fails.
                        mRefreshBtn.setEnabled(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mRefreshBtn.setEnabled(true);
                    }
                });
            }
        }

        @Override
        public void onWeakFinalizeResponse() {

        }

        @Override
        public void onWeakErrorResponse(ZBaseError zBaseError) {

        }
    }

    /**
     * nextStep checks the phone number for presence and format, then checks only that the SMS code
     * is present, and only then sends the login.
     */
    public void nextStep(View view) {
        if (TextUtils.isEmpty(mTelEdit.getText())) {
            showToast("手机号不能为空");
            return;
        } else {
            if (!ZComUtil.isMobileNO(mTelEdit.getText().toString())) {
                showToast("请输入正确的手机号");
                return;
            }
        }

        if (TextUtils.isEmpty(getCode())) {
            showToast("验证码不能为空!");
            return;
        }
        telLoginOperate();
    }

    /**
     * The button stays disabled until this load ends, which keeps refreshes from overlapping.
     */
    public void reFreshPic(View view) {
        mVerifyImg.setImageResource(R.drawable.verify_loading);
        mRefreshBtn.setEnabled(false);
        ((AnimationDrawable) mVerifyImg.getDrawable()).start();
        // "&r=" plus the current thread's CPU time in milliseconds makes each refresh URL differ;
        // the stored URL is expected to hold a query string already.
        imageLoader.loadNormalImage(mVerifyUrl + "&r=" + SystemClock.currentThreadTimeMillis(), mVerifyImg,
                new ZSimpleListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        super.onLoadingFailed(imageUri, view);
                        mVerifyImg.setImageResource(R.drawable.load_fail);
                        mRefreshBtn.setEnabled(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        mRefreshBtn.setEnabled(true);
                    }
                });
    }

    @Override
    public String getSessId() {
        return mSessid;
    }

    @Override
    public String getVerify() {
        return mVerifyEdit.getText().toString();
    }

    @Override
    public String getCode() {
        return mCodeEdit.getText().toString().trim();
    }

    /**
     * This overload, called with a View, checks the phone number and the captcha text; getCode()
     * with no arguments returns the typed SMS code.
     */
    public void getCode(View view) {

        if (TextUtils.isEmpty(mTelEdit.getText())) {
            showToast("手机号不能为空");
            return;
        } else {
            if (!ZComUtil.isMobileNO(mTelEdit.getText().toString())) {
                showToast("请输入正确的手机号");
                return;
            }
        }

        if (TextUtils.isEmpty(getVerify())) {
            showToast("图形验证码不能为空");
            return;
        } else {
            // The captcha text must pass ZComUtil.isPassword, the same check used for passwords.
            if (!ZComUtil.isPassword(getVerify())) {
                showToast("图形验证吗格式不正确");
                return;
            }
        }
        getCodeOperate();
    }

    @Override
    public String getMobile() {
        return mTelEdit.getText().toString();
    }

    @Override
    public void getCodeSuccess() {
        super.getCodeSuccess();
        // Focus moves to the SMS code field once the code has been sent.
        mCodeEdit.requestFocus();
        showToast("手机验证码已下发，请注意查收！");

        startCountDown();
    }

    private void startCountDown() {
        // It lasts 60 seconds and ticks each second; the label shows whole seconds rounded down,
        // so 59,500 ms left shows "59 秒".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendCode.setText(millisUntilFinished / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                mSendCode.setText("重新获取");
                mSendCode.setEnabled(true);
            }
        };
        mCountDownTimer.start();
        // The send button stays disabled until onFinish enables it, whether the timer runs out or
        // loginSuccess calls it.
        mSendCode.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Cancelling stops onTick from updating the views after the activity is destroyed.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the request started with TEL_CODE_LOGIN ends this screen; other
        // results leave it open.
        if (requestCode == TEL_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            loginSuccess();
        }
    }

    /**
     * An instance field, so it is already set when loginSuccess and onActivityResult read it.
     */
    private final int TEL_CODE_LOGIN = 0x9988;


}
