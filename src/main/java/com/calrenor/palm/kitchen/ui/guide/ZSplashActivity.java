/*
 * Runs the launch splash. When the stored start count is 0 it hands over to ZGuideActivity;
 * otherwise it shows the logo and a skip countdown that ends in ZMainActivity. With a network
 * connection it also fetches a HomeBanner config and loads its picture into mImg. Once the logo
 * has been up for at least DEFAULT_STOP_TIME, it fades that picture in through JumpHandler. The
 * skip, login and picture-click handlers share isCancel and mCountDownTimer, and they cancel the
 * countdown before leaving. A LOGIN_REQUEST result and loginSuccess both lead to gotoMainActivity.
 */
package com.calrenor.palm.kitchen.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZBaseLoginActivity;
import com.calrenor.palm.kitchen.entity.config.ZHomeImg;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZStatusBarUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ZSplashActivity extends ZBaseLoginActivity {
    private static final String TAG = "ZSplashActivity";

    private TextView mSkipBtn;
    private TextView mTelLogin;
    private ImageView mLogo;
    private ImageView mImg;
    private View mContentLayout;
    private LinearLayout mLoginLayout;
    private ImageView mLogoWithText;
    private CountDownTimer mCountDownTimer;
    /**
     * Minimum time in ms that the logo stays up before the banner picture may replace it.
     */
    private final int DEFAULT_STOP_TIME = 1500;//开机动画时间
    /**
     * Full countdown length. The banner path restarts the countdown with 1500 ms less.
     */
    private final int DEFAULT_JUMP_TIME = 4600;
    /**
     * Message codes for mUIJumpHandler: SHOW_IMG reveals the banner picture and GOTO_MAIN opens
     * the main screen.
     */
    private final int SHOW_IMG = 18;
    private final int GOTO_MAIN = 19;

    private final int LOGIN_REQUEST = 34961;

    /**
     * Holds this activity weakly and is used to delay the picture reveal until the logo time has
     * passed.
     */
    private JumpHandler mUIJumpHandler = new JumpHandler<>(this);

    private ZHomeImg mHomeImg;
    private long mStartTime;
    /**
     * Set once the user acts, so a countdown that still finishes shows the plain skip text instead
     * of navigating.
     */
    private boolean isCancel = false;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            // Only HomeBanner responses are handled. Error and empty responses fall through, and
            // the plain countdown still moves the user on.
            switch (req.mZReqMethond){
                case HomeBanner:
                    dealHomeBannerData(req.respData);
                    break;
                default:break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond){
                default:break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond){
                default:break;
            }
        }

        @Override
        public void doFinally(ZReq req) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 26 the translucent status flag is cleared before the status bar is hidden.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ZStatusBarUtil.hideStatusBar(getWindow(), true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void loginSuccess() {
        gotoMainActivity();
    }

    @Override
    public void initView() {
        mTelLogin = (TextView) findView(R.id.id_tel_login);
        mSkipBtn = (TextView) findView(R.id.id_skip_btn);
        mLogo = (ImageView) findView(R.id.id_splash_logo);
        mImg = (ImageView) findView(R.id.id_splash_img);
        mContentLayout = findView(R.id.id_content_layout);
        mLoginLayout = (LinearLayout) findView(R.id.id_login_layout);
        mLogoWithText = (ImageView) findView(R.id.id_logo_with_text);

        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void initIntent() {
        super.initIntent();
    }

    @Override
    public void initData() {
        mTelLogin.setText(Html.fromHtml("<u>手机号码快速登录</u>"));
        //启动判断
        int openTime = ZSPUtil.getInt("param_app_start_times");

        // A stored start count of 0 hands over to ZGuideActivity and returns before the login
        // layout or the countdown is set up.
        if (openTime == 0){
            startAnimatorActivity();
            return;
        }

        //登录判断
        if (userManager.isLogin()){
            // A logged-in user gets the logo with text in place of the login buttons; otherwise
            // only the text logo is hidden.
            mLoginLayout.setVisibility(View.GONE);
            mLogoWithText.setVisibility(View.VISIBLE);
        }else {
            mLogoWithText.setVisibility(View.GONE);
        }

        // Both branches start the same countdown, and only a connected device also requests the
        // banner picture.
        if (ZComUtil.isNetWorkConnected(this)){
            loadBannerImage();
            startCountDown(DEFAULT_JUMP_TIME);
        }else {
            startCountDown(DEFAULT_JUMP_TIME);
        }
    }

    private void startAnimatorActivity() {
        Intent intent = new Intent(context, ZGuideActivity.class);
        startActivity(intent);
        finish();
    }

    //这里代码是加载一张闪屏展示图
    private void loadBannerImage() {

        // alphaShow measures the logo time from this moment, not from onCreate.
        mStartTime = System.currentTimeMillis();

        ZReq.build(ZReqMethod.HomeBanner, mZReqInterface).send();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mSkipBtn.setText("跳过");

    }

    private void dealHomeBannerData(String result) {
        // A null result, or one with no start picture path, stops here and leaves the logo and
        // countdown as they are.
        mHomeImg = new Gson().fromJson(result, ZHomeImg.class);
        if (mHomeImg == null || TextUtils.isEmpty(mHomeImg.getStart_picture_path())){
            //这里加载失败
            return;
        }

        ZLogUtil.i(TAG,"---start_banner_url=" + mHomeImg.getStart_picture_path());

        ZReq.loadImage(this, mHomeImg.getStart_picture_path(), mImg, new ZReq.ZImageLoadCallBack() {
            @Override
            public void onLoadSuccess() {
                alphaShow(false);
            }

            @Override
            public void onLoadFail() {
                // A failed image load leaves the splash at once instead of waiting for the
                // countdown.
                gotoMainActivity();
            }
        });
    }

    private void startCountDown(long jumpTime) {

        // Cancels any earlier timer so that the restart from SHOW_IMG does not leave two
        // countdowns running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(jumpTime, 1000) {
            @Override
            public void onTick(long l) {
                mSkipBtn.setText(String.format(Locale.getDefault(), "跳过 %d 秒", l/1000));
            }

            @Override
            public void onFinish() {
                if (!isCancel){
                    gotoMainActivity();
                    mSkipBtn.setText(String.format(Locale.getDefault(), "跳过 %d 秒", 0));
                }else{
                    mSkipBtn.setText("跳过");
                }
            }
        };

        mCountDownTimer.start();
    }

    private void alphaShow(boolean isImgLate){

        if (context == null){
            return;
        }

        // Example: a picture loaded 400 ms after mStartTime gives delayTime 1100, so SHOW_IMG is
        // posted 1100 ms later and this method runs again with isImgLate true. A picture loaded
        // after 2000 ms gives delayTime -500, so it shows at once and the countdown is not
        // restarted.
        long showTime = (System.currentTimeMillis() - mStartTime);
        long delayTime = DEFAULT_STOP_TIME - showTime;
        if (delayTime > 0 && !isImgLate){
            mUIJumpHandler.sendEmptyMessageDelayed(SHOW_IMG, delayTime);
            return;
        }

        // Cross-fades over 500 ms: the picture fades from 0 to 1, while the logo is set GONE and
        // fades from 1 to 0.
        mImg.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1f);
        alphaAnimation.setDuration(500);
        mImg.setAnimation(alphaAnimation);
        alphaAnimation.start();

        mLogo.setVisibility(View.GONE);

        AlphaAnimation alphaAnimationEND = new AlphaAnimation(1,0f);
        alphaAnimationEND.setDuration(500);
        mLogo.setAnimation(alphaAnimationEND);
        alphaAnimationEND.start();

        mContentLayout.setVisibility(View.VISIBLE);

        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any click on the picture stops the countdown, even when there is no link and the
                // screen stays open.
                countCancel();

                if (context == null) {
                    return;
                }
                if (mHomeImg == null || TextUtils.isEmpty(mHomeImg.getStart_link())){
                    return;
                }

                Intent intent = new Intent(context,ZMainActivity.class);
                // The banner's start link goes to ZMainActivity as the SPLASH_jump extra.
                intent.putExtra("SPLASH_jump",mHomeImg.getStart_link());
                startActivity(intent);
                finish();

            }
        });

    }

    private void countCancel() {
        ZLogUtil.d(TAG,"countCancel=====");
        // Marks the countdown as cancelled before stopping it, so onFinish takes its
        // non-navigating branch if it still runs.
        isCancel = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    private final class JumpHandler <T> extends Handler {

        /**
         * The weak reference lets the handler return without doing any work once the activity has
         * been collected.
         */
        private WeakReference<T> mOwner;

        public JumpHandler(T t) {
            mOwner = new WeakReference<>(t);
        }

        public T getOwner() {
            return mOwner.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ZSplashActivity activity = (ZSplashActivity) getOwner();
            if (activity == null){
                return;
            }

            switch (msg.what){
                case SHOW_IMG:
                    alphaShow(true);
                    // Restarts the countdown at 4600 - 1500 = 3100 ms, counted from the moment the
                    // picture appears.
                    startCountDown(DEFAULT_JUMP_TIME-1500);
                    break;
                case GOTO_MAIN:
                    activity.gotoMainActivity();
                    break;
                default:break;
            }
        }
    }

    public void skipBtn(View view) {
        countCancel();
        gotoMainActivity();
    }

    private void gotoMainActivity() {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context,ZMainActivity.class);
        startActivity(intent);
        finish();
    }

    public void qqLogin(View view) {
        countCancel();
        qqLoginOperate();
    }

    public void xlLogin(View view) {
        countCancel();
        SINALoginOperate();
    }

    public void wxLogin(View view) {
        countCancel();
        WXLoginOperate();
    }

    public void userLogin(View view) {
        countCancel();
        // LOGIN_REQUEST ties the result of ZLoginActivity back to onActivityResult.
        startLoginActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for LOGIN_REQUEST is consumed here; every other result is passed to the
        // superclass instead.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK){
            gotoMainActivity();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, ZLoginActivity.class);
        intent.putExtra("login_tel_or_social",true);
        startActivityForResult(intent,LOGIN_REQUEST);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The raw screen coordinates of each touch are only logged, on down and on up, and the
        // event is always passed on unchanged.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:
                ZLogUtil.d(TAG,"xxx:" + x);
                ZLogUtil.d(TAG,"yyy:" + y);
                break;

            case MotionEvent.ACTION_UP:
                ZLogUtil.d(TAG,"xxx:" + x);
                ZLogUtil.d(TAG,"yyy:" + y);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

        }

        return super.dispatchTouchEvent(ev);
    }
}
