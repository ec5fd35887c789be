/*
 * Base activity that fetches shared services from ZFactoryImpl in onCreate and then runs subclass
 * setup from setContentView: initIntent runs only when the intent carries extras, and initView and
 * initData follow it, so subclasses must call setContentView after super.onCreate. The focused
 * instance is recorded as the application's current activity, and pause and resume are reported to
 * the statistics service. It also offers navigation, keyboard and toast helpers. A token-expiry
 * dialog logs the user out and offers re-login with request code 1912. A result of 10001 for that
 * code finishes any page other than the main activity, and finish clears context, which the toast
 * helpers check.
 */
package com.calrenor.palm.kitchen.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZIASyncTask;
import com.calrenor.palm.kitchen.core.ZIConfig;
import com.calrenor.palm.kitchen.core.ZIPostCard;
import com.calrenor.palm.kitchen.core.ZIUser;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZPermissionUtil;

/**
 * @ClassName: ZBaseActivity
 * @Description: Activity基类
 */
public abstract class ZBaseActivity extends AppCompatActivity {

    private static final String TAG = "ZBaseActivity";
    //登录请求码
    public final int RE_LOGIN_REQUEST = 1912;
    /**
     * 上下文对象
     */
    public Context context;
    /**
     * 图片加载对象
     */
    public ZIImageLoader imageLoader;
    /**
     * 后台配置管理类
     */
    public ZIConfig config;
    /**
     * 用户管理类
     */
    public ZIUser userManager;
    /**
     * 文件名生产类
     */
    public ZFileNameGenerator nameGenerator;
    /**
     * 统计类
     */
    public ZIStatistical statistical;
    /**
     * 明信片生产类
     */
    public ZIPostCard postCard;
    /**
     * 通用后台请求操作类
     */
    public ZIASyncTask syncTask;
    /**
     * 主线程handler
     */
    protected Handler mHandler = new Handler();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus updates ZApplication.curActivity, so the last focused instance stays
        // recorded after it loses focus and even after it is destroyed.
        if (hasFocus) {
            ZApplication.curActivity = ZBaseActivity.this;
            ZLogUtil.e(TAG,
                    "---curActivity=" + ZBaseActivity.this.toString() + "-->hasFocus");
        }else {
            ZLogUtil.e(TAG,
                    "---curActivity=" + ZBaseActivity.this.toString() + "-->loseFocus");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays this activity until finish() sets it to null, and showToast and the
        // main-activity checks depend on it.
        context = this;
        // Every service field is null until this point, so onPause, onResume and tokenErrorTips
        // rely on super.onCreate having run first.
        imageLoader = ZFactoryImpl.newInstance().getImageLoader();
        statistical = ZFactoryImpl.newInstance().getStatistical();
        config = ZFactoryImpl.newInstance().getConfig();
        userManager = ZFactoryImpl.newInstance().getUserManager();
        nameGenerator = ZFactoryImpl.newInstance().getGenerator();
        postCard = ZFactoryImpl.newInstance().getPostCard();
        syncTask = ZFactoryImpl.newInstance().getSyncTask();
        // The inflater is set here even though it is declared below, so subclasses can use it once
        // super.onCreate returns.
        inflater = getLayoutInflater();
    }

    /**
     * 布局加载器
     */
    public LayoutInflater inflater;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Extras are checked first, so initIntent runs only for intents that carry a bundle and
        // always before initView and initData; calling setContentView a second time runs all three
        // again.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            initIntent();
        }
        initView();
        initData();
    }

    @Override
    public void setContentView(View view) {
        // Follows the same order as the layout-id overload; addOpenPageDataLoadProgressbar reaches
        // this one with the ZNetHelper root view.
        super.setContentView(view);
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            initIntent();
        }
        initView();
        initData();
    }

    /**
     * 初始化Intent值
     */
    public void initIntent() {
        // 子类实现
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据显示
     */
    public abstract void initData();

    /**
     * 页面跳转
     *
     * @param cls          跳转Activity字节码类
     * @param isFinishThis 是否结束当前Activity，true:结束，false:不结束
     */
    public void gotoActivity(Class<? extends Activity> cls, boolean isFinishThis) {
        // The target is started before finish is called, so with isFinishThis true the current
        // page closes only after the launch has been requested.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (isFinishThis) {
            finish();
        }
    }

    /**
     * 携带参数页面跳转
     *
     * @param cls          跳转Activity字节码类
     * @param isFinishThis 是否结束当前Activity，true:结束，false:不结束
     * @param bundle       携带的对象
     */
    public void gotoActivity(Class<? extends Activity> cls, boolean isFinishThis, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle still launches, just with a plain intent that carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinishThis) {
            finish();
        }
    }

    /**
     * 携带参数页面跳转
     *
     * @param cls               跳转Activity字节码类
     * @param requestCode       请求返回码
     * @param isFinishThis      是否结束当前Activity，true:结束，false:不结束
     * @param bundle            携带的对象
     */
    public void gotoActivity(Class<? extends Activity> cls, int requestCode, boolean isFinishThis, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The request code comes back in onActivityResult; RE_LOGIN_REQUEST (1912) has built-in
        // handling there.
        startActivityForResult(intent, requestCode);
        if (isFinishThis) {
            finish();
        }
    }

    /**
     * 获取View对象
     *
     * @param id 资源id
     */
    @SuppressWarnings("unchecked")
    public <K extends View> K findView(int id) {
        // The unchecked cast leaves the type to the caller, so a wrong target type fails with
        // ClassCastException where the result is assigned.
        return (K) findViewById(id);
    }

    /**
     * 显示软键盘
     *
     * @param edItem 编辑框
     */
    public void showInputMethod(EditText edItem) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // If the input service is unavailable the call returns quietly and shows nothing.
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(edItem, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputMethod() {
        // With no focused view there is nothing to hide, because the window token is taken from
        // the focused view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示Toast
     *
     * @param content 显示内容
     */
    public void showToast(CharSequence content) {
        // context is null after finish, so a toast requested after finishing is dropped instead of
        // being shown.
        if (context == null) {
            return;
        }
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     *
     * @param resId 显示内容
     */
    public void showToast(int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 异地账号登录dialog显示判断，true:已打开，false:未打开
     */
    private boolean isShawLogoutDialog;

    /**
     * 登陆失效提示框
     */
    public void tokenErrorTips() {
        // The flag stops a second dialog when several requests report an expired token at once;
        // only the two dialog buttons reset it.
        if (isShawLogoutDialog) {
            return;
        }
        isShawLogoutDialog = true;
        // Logout happens before the dialog is shown, so the user is logged out whichever button is
        // chosen.
        userManager.logout();
        new ZDialogUtil(context).showForceTipDialog("提示", "你的帐号已过期或在别的设备上登录，是否重新登录？", "退出", "重新登录",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShawLogoutDialog = false;
                        // Exit closes every page except the main activity, which stays open after
                        // logout.
                        if (!(context instanceof ZMainActivity)) {
                            finish();
                        }
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShawLogoutDialog = false;
                        if (!(context instanceof ZMainActivity)) {
                            finish();
                        }
                        // Re-login is started with request code 1912, so its result is handled by
                        // onActivityResult below.
                        userManager.isLoginAndLogin(ZBaseActivity.this, RE_LOGIN_REQUEST);
                    }

                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        statistical.onPause(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statistical.onResume(context);
    }

    @Override
    protected void onDestroy() {
        ZLogUtil.e(TAG,
                "---curActivity=" + ZBaseActivity.this.toString() + "-->onDestroy");
        // Calling super.setContentView with an empty layout bypasses the override, so initIntent,
        // initView and initData do not run again during destruction.
        super.setContentView(R.layout.activity_null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // A HOME key event that reaches this method finishes the page and is consumed; every
            // other key goes to the default handling.
            case KeyEvent.KEYCODE_HOME:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // context is cleared before super.finish, which turns later showToast calls into no-ops;
        // the keyboard is hidden afterwards using the view that still has focus.
        context = null;
        super.finish();
        hideInputMethod();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10001 for the re-login request closes the page, and the main activity
        // is never closed here.
        if (requestCode == RE_LOGIN_REQUEST && resultCode == 10001) {
            if (!(context instanceof ZMainActivity)) {
                finish();
            }
        }
    }

    /**
     * 安卓版本8.0以上系统状态栏适配器
     */
    protected void androidOreoStatusbarAdpter() {
        // Runs only on API 26 and above: it removes translucent status, switches to dark
        // status-bar icons and paints the bar with main_bg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 清除设置的属性
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColor(R.color.main_bg));
        }
    }

    /**
     * 网络错误重新加载操作类
     */
    protected ZNetHelper mZNetHelper;

    /**
     * 添加网络加载
     *
     * @param view     视图
     * @param listener 触发加载回调
     */
    protected void addOpenPageDataLoadProgressbar(View view, ZNetHelper.OnReLoadListener listener) {
        // mZNetHelper is assigned before setContentView is called, so initView, which that call
        // triggers, can already use it; the wrapper's root view becomes the content instead of the
        // passed view.
        mZNetHelper = new ZNetHelper(context, view);
        mZNetHelper.setOnReloadListener(listener);
        setContentView(mZNetHelper.getRootView());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission results go to ZPermissionUtil together with this activity.
        ZPermissionUtil.checkRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
