/*
 * Dialog that binds a phone number using an SMS check code. The title and button labels go through
 * the chained setters, and initView copies them onto the views in onCreate. The code button runs
 * sendCodeReq, which checks the phone field before getCodeOperate requests a code behind a loading
 * dialog; on success getCodeSuccess focuses the code field and starts a 60-second countdown that
 * keeps the button disabled. The submit button checks phone and code, then calls bindPhoneNumber
 * and dismisses when the reply arrives. The network callbacks pass each UI change to
 * mContext.runOnUiThread.
 */
package com.calrenor.palm.kitchen.ui.miguread;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public class ZMiGuBindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Held as an Activity rather than a plain Context because the network callbacks need its
     * runOnUiThread; also used for toasts and the loading dialog.
     */
    private Activity mContext;

    private String title;

    private String positiveName;

    private String negativeName;
    /**
     * Optional; told true when submit is tapped and false when cancel is tapped.
     */
    private OnCloseListener listener;


    private TextView titleTxt;

    private TextView submitTxt;

    private TextView cancelTxt;

    private EditText phoneEt;
    private TextView mSendCode;
    private EditText mCodeEdit;
    /**
     * Created anew for each successful code request and started at once in startCountDown.
     */
    private CountDownTimer mCountDownTimer;
    public ZDialogUtil mDialogUtil;

    public ZMiGuBindPhoneDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public ZMiGuBindPhoneDialog(Activity context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    protected ZMiGuBindPhoneDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * These setters return this so calls chain; initView reads the values in onCreate, so they
     * only take effect if set before the dialog is first shown.
     */
    public ZMiGuBindPhoneDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZMiGuBindPhoneDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public ZMiGuBindPhoneDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zmigu_bindphone_dialog);
        // Touches outside the dialog do not close it; the buttons do.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        phoneEt = (EditText) findViewById(R.id.bindphone_dialog_phone_et);
        titleTxt = (TextView) findViewById(R.id.bindphone_dialog_title);
        submitTxt = (TextView) findViewById(R.id.bindphone_dialog_submit);
        cancelTxt = (TextView) findViewById(R.id.bindphone_dialog_cancle);
        mSendCode = (TextView) findViewById(R.id.bindphone_dialog_checkcode_btn);
        mCodeEdit = (EditText) findViewById(R.id.bindphone_dialog_checkcode_et);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        mDialogUtil = new ZDialogUtil(mContext);

        // A null or empty label keeps the text the layout already has.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindphone_dialog_submit:
                // The listener hears true before submit validates anything, so it is called even
                // when submit stops on a toast and the dialog stays open.
                if (listener != null) {
                    listener.onClick(this, true);
                }
                submit();
                break;
            case R.id.bindphone_dialog_checkcode_btn:
                sendCodeReq();
                break;
            case R.id.bindphone_dialog_cancle:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
        }
    }

    private void startCountDown() {
        // 60,000 ms in total with a tick each 1,000 ms; integer division shows whole seconds, e.g.
        // 59,500 ms left shows 59. onFinish puts back the retry text and re-enables the button.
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
        }.start();
        // Disabled right after the timer starts, so no second code request can begin until
        // onFinish.
        mSendCode.setEnabled(false);
    }

    /**
     * 对话框提交
     */
    public void submit() {
        // Checks run in order: empty phone, phone format, empty code; the first one that fails
        // shows a toast and nothing is sent.
        if (TextUtils.isEmpty(phoneEt.getText())) {
            showToast("手机号不能为空");
            return;
        }
        if (!ZComUtil.isMobileNO(phoneEt.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(getCode())) {
            showToast("验证码不能为空!");
            return;
        }

        ZCommonAPI.bindPhoneNumber(phoneEt.getText().toString(), getCode(), new Callback() {
            @Override
            public void onError(Request request, Exception e) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("绑定手机号失败");
                    }
                });
            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                // Only the HTTP status decides the outcome: 200 dismisses quietly, while any other
                // status shows a failure toast and then dismisses as well.
                if (response.code() == 200) {
                    String string = response.body().string();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZMiGuBindPhoneDialog.this.dismiss();
                        }
                    });
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("绑定手机号失败");
                            ZMiGuBindPhoneDialog.this.dismiss();
                        }
                    });
                }
                return null;
            }
        });

    }

    /**
     * Trimmed, so a code made only of spaces counts as empty in submit.
     */
    public String getCode() {
        return mCodeEdit.getText().toString().trim();
    }

    public void sendCodeReq() {
        if (TextUtils.isEmpty(phoneEt.getText())) {
            showToast("手机号不能为空");
            return;
        }
        if (!ZComUtil.isMobileNO(phoneEt.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }
        getCodeOperate();

    }

    public void getCodeOperate() {
        // The loading dialog is hidden by getCodeSuccess, which runs only for a 200 status with
        // code "0" and also starts the countdown, or by the failure paths, which do not start it.
        mDialogUtil.showLoadingDialog("正在请求验证码...");
        ZCommonAPI.getPhoneCheckCode(phoneEt.getText().toString(), new Callback() {
            @Override
            public void onError(Request request, Exception e) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialogUtil.hideDialog();
                        showToast("获取验证码失败");
                    }
                });
            }

            @Override
            public void onResponse(Object response) {

            }

            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                // The body is parsed before the status is checked, and success needs both status
                // 200 and a JSON field code equal to the string "0"; e.g. status 200 with code "1"
                // takes the failure path and no countdown starts.
                String string = response.body().string();
                JsonObject body = new Gson().fromJson(string, JsonObject.class);
                if (response.code() != 200 || !"0".equals(body.get("code").getAsString())) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialogUtil.hideDialog();
                            showToast("获取验证码失败");
                        }
                    });
                    return null;
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeSuccess();
                    }
                });
                return null;
            }
        });
    }

    /**
     * Does nothing when no context is held.
     */
    public void showToast(CharSequence msg) {
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Touches views and creates the CountDownTimer, so it must run on the main thread;
     * getCodeOperate posts it there.
     */
    public void getCodeSuccess() {
        mDialogUtil.hideDialog();
        mCodeEdit.requestFocus();
        showToast("手机验证码已下发，请注意查收！");
        startCountDown();
    }

    /**
     * confirm is true for the submit button and false for the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
