/*
 * Hosts a ZAnimatorLayout and runs a skip countdown that opens ZMainActivity when it ends. The
 * layout hands back its skip TextView through getSkipView, and that call starts the 6100 ms timer.
 * A view click, a finished countdown or a successful login result each leads to gotoMainActivity,
 * which starts the main screen and finishes this one. The two login handlers cancel the timer and
 * open ZLoginSubActivity for a result.
 */
package com.calrenor.palm.kitchen.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginSubActivity;
import com.calrenor.palm.kitchen.view.ZAnimatorLayout;

import java.util.Locale;

public class ZAnimatorActivity extends ZBaseActivity implements ZAnimatorLayout.OnNextClickListener {

    private ZAnimatorLayout mAnimatorLayout;
    private TextView mSkipText;
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in milliseconds, passed to startCountDown once the skip view arrives.
     */
    private final int DEFAULT_JUMP_TIME = 6100;

    private static final int LOGIN_REQUEST = 34947;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animator);
    }

    @Override
    public void initView() {
        mAnimatorLayout = (ZAnimatorLayout) findView(R.id.id_animator_view);

        // Registers this activity so the layout can call back into getSkipView and onViewClick.
        mAnimatorLayout.setClickListener(this);

    }

    public void telLogin(View view) {
        // mCountDownTimer is assigned only in startCountDown, so this handler relies on
        // getSkipView having run first.
        mCountDownTimer.cancel();
        startLoginActivity(true);
    }

    public void otherLogin(View view) {
        mCountDownTimer.cancel();
        startLoginActivity(false);
    }

    private void startLoginActivity(boolean isPhoneLogin) {
        Intent intent = new Intent(this,ZLoginSubActivity.class);
        // telLogin passes true here and otherLogin passes false.
        intent.putExtra("login_tel_or_social",isPhoneLogin);
        startActivityForResult(intent,LOGIN_REQUEST);
    }

    @Override
    public void initData() {

    }

    private void gotoMainActivity() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ZMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSkipText != null){
            // Resets the label to the plain skip text on return, which drops the seconds shown by
            // the last tick.
            mSkipText.setText("跳过");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK){
            gotoMainActivity();
        }
    }

    @Override
    public void onViewClick(View view) {
        mCountDownTimer.cancel();
        gotoMainActivity();
    }

    @Override
    public void getSkipView(TextView skipText) {
        if (skipText == null){
            return;
        }

        mSkipText = skipText;

        startCountDown(DEFAULT_JUMP_TIME);
    }

    private void startCountDown(long jumpTime) {

        mCountDownTimer = new CountDownTimer(jumpTime, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division floors the remaining milliseconds, so 5100 ms left shows 5.
                mSkipText.setText(String.format(Locale.getDefault(), "跳过 %d 秒", l/1000));
            }

            @Override
            public void onFinish() {
                mSkipText.setText(String.format(Locale.getDefault(), "跳过 %d 秒", 0));
                gotoMainActivity();
            }
        };

        mCountDownTimer.start();
    }
}
