/*
 * Code-login screen: the phone number can arrive prefilled from the login page, and the user types
 * the SMS code. A tap on the button checks both fields before handing off to the base class's
 * telLoginOperate, which can read them back through getMobile and getCode. loginSuccess ends the
 * screen with RESULT_OK.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseLoginActivity;
import com.calrenor.palm.kitchen.utils.ZComUtil;

/**
 * 验证码登录：手机号由登录页传入（extra login_tel_num），填入已下发的短信验证码后登录，
 * 登录成功返回 RESULT_OK。
 */
public class ZTelLoginActivity extends ZBaseLoginActivity implements View.OnClickListener {

    private EditText mTelEdit;
    private EditText mCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API level 26 the translucent status bar flag is cleared, so on those versions the
        // status bar is not drawn translucent over the screen.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_tel_login);
    }

    @Override
    public void initView() {
        mTelEdit = (EditText) findView(R.id.id_tel_edit_view);
        mCodeEdit = (EditText) findView(R.id.id_code_edit);
        TextView loginBtn = (TextView) findView(R.id.id_tel_login_btn);
        loginBtn.setOnClickListener(this);
        myToolBar.setToolBarBackgroundColor(Color.TRANSPARENT);
        myToolBar.setIndicatorImageResource(R.drawable.ic_ab_back_alpha);
        myToolBar.setTitle("验证码登录");
    }

    @Override
    public void initData() {
        String tel = getIntent().getStringExtra("login_tel_num");
        // With a number given, the cursor goes to its end and focus moves to the code field, so
        // the user can type the code at once.
        if (!TextUtils.isEmpty(tel)) {
            mTelEdit.setText(tel);
            mTelEdit.setSelection(mTelEdit.length());
            mCodeEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: an empty or malformed number shows
        // its toast before the code is looked at, and both values are trimmed first.
        if (TextUtils.isEmpty(getMobile()) || !ZComUtil.isMobileNO(getMobile())) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(getCode())) {
            showToast("验证码不能为空!");
            return;
        }
        telLoginOperate();
    }

    @Override
    public String getMobile() {
        return mTelEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mCodeEdit.getText().toString().trim();
    }

    @Override
    public void loginSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
