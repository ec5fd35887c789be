/*
 * Settings screen that toggles push and the dig-box option in preferences, shares the app with
 * content fetched once from the server, opens about, rules, feedback and rating pages, checks for
 * a newer version, and measures and clears the image and request caches. initView binds the views,
 * reads the saved toggle states and starts a background version fetch into the static result
 * field. initData wires the click listeners and share callbacks and starts the cache-size thread,
 * so it must run after initView has found the views. Background threads never touch views
 * directly; they post runnables to mHandler, which run on the main thread.
 */
package com.calrenor.palm.kitchen.ui.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.netsdk.volley.ZVolleyUtil;
import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.module.push.ZPushManage;
import com.calrenor.palm.kitchen.ui.community.ZShequServerActivity;
import com.calrenor.palm.kitchen.utils.ZAppUtil;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZDigBoxUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ZSettingActivity extends ZToolBarActivity implements View.OnClickListener, UmengUpdateListener {

    private TextView mPushClickTv, mSuggestionTv, mScoreTv, mUpdateTv, mWabaoText, mCacheSize;
    /**
     * Preference key holding a "push disabled" flag: the push view is shown selected (push on)
     * when the stored value is false.
     */
    private String SWITCH = "switch";
    private LinearLayout mUpdateVersion;
    private Context mContext;
    /**
     * Static so the static getCheck thread can share these fields with onClick: mVersionCode is
     * the installed code, result the code the server returned. Until a response arrives result is
     * 0, so any installed code satisfies mVersionCode >= result and the "latest version" toast is
     * shown.
     */
    private static long mVersionCode;
    private static int result;
    private TextView mAboutUsTv;
    private View mLoginOutTv;
    private LinearLayout mShareFriendLl;
    private ZShareUtil mShareUtil;
    private ZDialogUtil mDialogUtil;
    /**
     * Starts at 1 and keeps whatever the last getCheckApk response set, so a failed or non-200
     * request leaves the previous value (initially 1, which leads to downLoad).
     */
    private int resultApk = 1;
    /**
     * Null until the AppShare response is parsed; once set, the share tap reuses it without
     * another request.
     */
    private ZShare mShare;

    private View mWaBaoView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zsetting);

    }

    @Override
    public void initView() {
        mPushClickTv = (TextView) findView(R.id.push_tv);
        mWabaoText = (TextView) findView(R.id.id_wabao);
        mWaBaoView = findView(R.id.id_wabao_layout);
        mShareFriendLl = (LinearLayout) findView(R.id.ll_btn_share);
        mAboutUsTv = (TextView) findView(R.id.tv_btn_about);
        mScoreTv = (TextView) findView(R.id.tv_btn_score);
        mSuggestionTv = (TextView) findView(R.id.tv_btn_suggestion);
        mUpdateVersion = (LinearLayout) findView(R.id.check_up);
        mUpdateTv = (TextView) findView(R.id.tv_update);
        mLoginOutTv = findView(R.id.tv_btn_exit);

        // Stored for the click handlers and the posted runnables, which need this activity as
        // their context.
        mContext = this;

        // The clear-cache row is also disabled while clearing runs and re-enabled by
        // clearCacheTask.
        mClearCache = findView(R.id.id_clear_cache);
        mCacheSize = (TextView) findView(R.id.id_cache_size);
        mClearCache.setOnClickListener(this);

        mUpdateTv.setText("当前版本 " + ZAppUtil.getVersion());

        findView(R.id.tv_btn_sq_guize).setOnClickListener(this);

        //是否打开挖宝
        mWabaoText.setSelected(ZSPUtil.getInt("wabao_off_on_key") == 0 ? true : false);

        // Only visibility depends on isShowDigBox; the toggle's selected state above is restored
        // either way.
        if (ZDigBoxUtil.isShowDigBox()) {
            mWaBaoView.setVisibility(View.VISIBLE);
        } else {
            mWaBaoView.setVisibility(View.GONE);
        }


        getAppVersion(context);
        // The installed code is read before getCheck starts, and getCheck writes result later on
        // its own thread; the two are compared only when the update row is tapped.
        mVersionCode = ZAppUtil.getVersionCode();
        getCheck();
    }

    /**
     * Reads versionName of this app's own package from the PackageManager; any exception,
     * including a missing package, yields "1.0.0" instead of propagating.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    @Override
    public void initData() {
        // The callback reads mShare, and in the shown code the share panel is only opened once
        // mShare is non-null.
        mShareUtil = new ZShareUtil(context);
        mShareUtil.setShareCallBack(new ShareCallBackImpl());

        mPushClickTv.setOnClickListener(this);
        mWabaoText.setOnClickListener(this);
        mShareFriendLl.setOnClickListener(this);
        mAboutUsTv.setOnClickListener(this);
        mScoreTv.setOnClickListener(this);
        mSuggestionTv.setOnClickListener(this);
        mUpdateVersion.setOnClickListener(this);
        mLoginOutTv.setOnClickListener(this);

        // Logout is made visible only for a logged-in user; nothing here hides it again.
        if (userManager.isLogin()) {
            mLoginOutTv.setVisibility(View.VISIBLE);
        }

        mDialogUtil = new ZDialogUtil(context);

        //获取推送信息禁止状态
        mPushClickTv.setSelected(!ZSPUtil.getBoolean(SWITCH));

        // Started here so the size label is filled as soon as the screen opens.
        calculateCache();
    }

    /**
     * Flips the view first and then stores the inverse of the new state, which keeps the
     * "disabled" meaning of SWITCH. Example: stored false → view selected; tap → view unselected,
     * stores true, stopPush runs.
     */
    private void setPushSwitch() {
        mPushClickTv.setSelected(!mPushClickTv.isSelected());

        ZSPUtil.putBoolean(SWITCH, (!mPushClickTv.isSelected()));
        if (mPushClickTv.isSelected()) {
            resumePush();
        } else {
            stopPush();
        }
    }

    /**
     * Selected is saved as 0 and unselected as 1, the same mapping initView uses when it treats 0
     * as selected.
     */
    private void setWabaoSwitch() {
        mWabaoText.setSelected(!mWabaoText.isSelected());

        ZSPUtil.putInt("wabao_off_on_key", !mWabaoText.isSelected() ? 1 : 0);
    }

    /**
     * 暂停推送消息
     */
    private void stopPush() {
        ZPushManage.getIns().stopPush();
    }

    /**
     * 恢复推送消息
     */
    private void resumePush() {
        ZPushManage.getIns().startPush();
    }

    private void goScore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Turns off the library's own popup and routes the result to onUpdateReturned, whose body does
     * nothing, so no update UI appears from this path.
     */
    private void checkUpdateVersion() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(this);
        UmengUpdateAgent.update(this);
    }

    @Override
    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
    }

    /**
     * Only the dialog's OK path records the event, logs out and closes the screen; dismissing
     * leaves the session as it was.
     */
    private void logoutBtn() {
        mDialogUtil.showDialog("确定退出登录？", context, new ZDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {
                statistical.onEvent(ZSettingActivity.this, "clickCountForExitLogin");
                userManager.logout();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; every listener set in initView and initData lands
        // here.
        switch (v.getId()) {
            case R.id.push_tv:
                setPushSwitch();
                break;
            case R.id.id_wabao:
                //挖宝设置开关
                setWabaoSwitch();
                break;
            case R.id.ll_btn_share://分享好友
                statistical.onEvent(context, "statistical_shezhi_share");

                // First tap fetches the share content behind a loading dialog, and mZReqInterface
                // opens the panel when it arrives; later taps open the panel straight from the
                // cached mShare.
                if (mShare == null) {
                    mDialogUtil.showLoadingDialog("请稍等...");
                    ZReq.build(ZReqMethod.AppShare, mZReqInterface)
                            .param(ZReqParams.AppShare(ZConstant.AppShareModule.App.getModuleValue(), ""))
                            .send();
                } else {
                    mShareUtil.show(findView(R.id.id_setting_root));
                }
                break;
            case R.id.tv_btn_about:
                startActivity(new Intent(mContext, ZAboutUsActivity.class));
                break;
            case R.id.tv_btn_score:
                statistical.onEvent(context, "statistical_shezhi_dafen");
                goScore();
                break;
            case R.id.tv_btn_suggestion:
                FeedbackAgent agent = new FeedbackAgent(mContext);
                agent.startFeedbackActivity();
                break;
            case R.id.check_up:
                // A result of 0 is treated as no network: a toast is shown and onClick returns
                // before any version comparison.
                int check = ZComUtil.checkNetwork(this);
                if (check == 0) {
                    showToast("请检查网络设置");
                    return;
                }
                // int result is widened to long for the comparison; only a server code strictly
                // greater than the installed one leads to goToMarket.
                if (mVersionCode >= result) {
                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    goToMarket(context, getPackageName());
                }
                break;
            case R.id.id_clear_cache:
                clearCache();
                break;
            case R.id.tv_btn_exit:
                statistical.onEvent(context, "statistical_shezhi_logout");
                logoutBtn();
                break;
            case R.id.tv_btn_sq_guize://社区规则

                startActivity(new Intent(context, ZShequServerActivity.class));
                break;
        }
    }

    /**
     * Reads in 1 KB chunks until read returns -1, closes both streams and decodes the bytes with
     * the platform default charset. Any exception returns null; Integer.parseInt(null) then throws
     * NumberFormatException, which the callers' outer catch swallows, leaving their field
     * unchanged.
     */
    public static String streamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, length);
            }
            stream.close();
            inputStream.close();
            byte[] array = stream.toByteArray();
            String html = new String(array);
            return html;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static and fire-and-forget: a new thread sends a bodiless POST with 5 s connect and read
     * timeouts and, on HTTP 200 only, parses the whole body as an integer into result. Nothing is
     * posted to the UI; the value is read on the next tap of the update row.
     */
    public static void getCheck() {
        new Thread() {
            public void run() {
                try {
                    String path = ZConfig.HOST_ADDRESS + "?methodName=AndroidCheckVersion&area=cn";
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);// 允许连接提交信息
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");// 网络请求方式
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.connect();
                    // The inner finally disconnects even when reading or parsing the body throws.
                    try {
                        int code = connection.getResponseCode();
                        if (code == 200) {
                            String str = streamToString(connection.getInputStream());
                            result = Integer.parseInt(str);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //应用搜索其他市场
    public void goToMarket(Context context, String PackageName) {
        String channel = AnalyticsConfig.getChannel(context);
        Uri uri = Uri.parse("market://details?id=" + PackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Each else-if branch has the same shape: channel string, store package name, then an
            // installed check picks launchAppDetail or the generic intent.
            if (channel.equals("qq")) {
                if (isAvilible(context, "com.tencent.android.qqdownloader")) {
                    launchAppDetail(context, PackageName, "com.tencent.android.qqdownloader");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("m360")) {
                if (isAvilible(context, "com.qihoo.appstore")) {
                    launchAppDetail(context, PackageName, "com.qihoo.appstore");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("baidu")) {      //其他应用市场参数设置
                if (isAvilible(context, "com.baidu.appsearch")) {
                    launchAppDetail(context, PackageName, "com.baidu.appsearch");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("xiaomi")) {
                if (isAvilible(context, "com.xiaomi.market")) {
                    launchAppDetail(context, PackageName, "com.xiaomi.market");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("huawei")) {
                if (isAvilible(context, "com.huawei.appmarket")) {
                    launchAppDetail(context, PackageName, "com.huawei.appmarket");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("wandoujia")) {
                if (isAvilible(context, "com.wandoujia.phoenix2")) {
                    launchAppDetail(context, PackageName, "com.wandoujia.phoenix2");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("m91")) {
                if (isAvilible(context, "com.dragon.android.pandaspace")) {
                    launchAppDetail(context, PackageName, "com.dragon.android.pandaspace");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("anzhi")) {
                if (isAvilible(context, "com.hiapk.marketpho")) {
                    launchAppDetail(context, PackageName, "com.hiapk.marketpho");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("pp")) {
                if (isAvilible(context, "com.pp.assistant")) {
                    launchAppDetail(context, PackageName, "com.pp.assistant");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("oppo")) {
                if (isAvilible(context, "com.oppo.market")) {
                    launchAppDetail(context, PackageName, "com.oppo.market");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("lianxiang")) {
                if (isAvilible(context, "com.lenovo.leos.appstore")) {
                    launchAppDetail(context, PackageName, "com.lenovo.leos.appstore");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("samsung")) {
                if (isAvilible(context, "com.sec.android.app.samsungapps")) {
                    launchAppDetail(context, PackageName, "com.sec.android.app.samsungapps");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("letv")) {
                if (isAvilible(context, "com.letv.app.appstore")) {
                    launchAppDetail(context, PackageName, "com.letv.app.appstore");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("gfan")) {
                if (isAvilible(context, "com.mappn.gfan")) {
                    launchAppDetail(context, PackageName, "com.mappn.gfan");
                } else {
                    context.startActivity(intent);
                }
            } else if (channel.equals("meizu")) {
                if (isAvilible(context, "com.meizu.mstore")) {
                    launchAppDetail(context, PackageName, "com.meizu.mstore");
                } else {
                    context.startActivity(intent);
                }
            } else {
                //我们自己的下载地址,判断有无更新
                getCheckApk();
            }
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        }
    }

    /**
     * Queries the server's own update endpoint on a new thread the same way as getCheck, parsing a
     * 200 body into resultApk. The post to mHandler runs whether or not the request succeeded, so
     * a failure is decided by the earlier value of resultApk.
     */
    private void getCheckApk() {
        new Thread() {
            public void run() {
                try {
                    String path = ZConfig.HOST_ADDRESS + "?methodName=AndroidCheckHotUpdate&channelName=ruixin";
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);// 允许连接提交信息
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");// 网络请求方式
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.connect();
                    try {
                        int code = connection.getResponseCode();
                        if (code == 200) {
                            String str = streamToString(connection.getInputStream());
                            resultApk = Integer.parseInt(str);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted to the main thread because Toast and the branch below need it; 1 starts
                // downLoad, 0 shows a toast, and any other value does nothing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultApk == 1) {
                            downLoad();
                        } else if (resultApk == 0) {
                            Toast.makeText(mContext, "暂没更新，去其他应用平台下载更高版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Opens the update URL with a generic VIEW intent, so whichever app handles that URI
     * (typically a browser) performs the download; the intent is started from a new thread.
     */
    private void downLoad() {
        new Thread() {
            @Override
            public void run() {
                String path = ZConfig.HOST_ADDRESS + "?methodName=AndroidHotUpdate&channelName=ruixin";
                Uri uri = Uri.parse(path);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        }.start();
    }

    /**
     * launch app detail page.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (TextUtils.isEmpty(appPkg)) return;

        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(marketPkg))
            intent.setPackage(marketPkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断手机是否安装应用市场
     */
    public static boolean isAvilible(@NonNull final Context context, @NonNull final String packageName) {
        // Collects the package name of every installed package and checks membership, so the cost
        // grows linearly with the number of installed apps on each call.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }

        return pName.contains(packageName);
    }

    private View mClearCache;

    /**
     * The cache is only cleared after the dialog's positive button; the cancel button does
     * nothing.
     */
    private void clearCache() {
        mDialogUtil.showTipDialog("确定清除？", "清除缓存，不会清除您下载的视频", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearCacheOperate();
            }
        });
    }

    /**
     * 计算缓存
     */
    private void calculateCache() {
        // The placeholder is shown until calculateCacheTask replaces it with the real size.
        mCacheSize.setText("计算中...");
        new Thread() {
            @Override
            public void run() {
                // Sums the lengths of the direct entries of the image loader's disk-cache
                // directory on a background thread, without descending into subdirectories; a null
                // listing counts as 0 bytes. Example: files of 1000 and 2500 bytes give 3500.
                File file = ImageLoader.getInstance().getDiskCache().getDirectory();
                File[] files = file.listFiles();
                long size = 0;
                if (files != null)
                    for (int i = 0; i < files.length; i++) {
                        size += files[i].length();
                    }
                // The size is handed over through ZComParams rather than the Runnable, and
                // calculateCacheTask reads it back under the same key.
                ZComParams.saveParamsList("param_cache_size", size);
                mHandler.post(calculateCacheTask);
            }
        }.start();

    }

    /**
     * Disables the row so it cannot be tapped again while clearing runs, then on a background
     * thread clears the request cache, the image disk cache and the image memory cache, and
     * deletes any files still in the disk-cache directory before posting clearCacheTask.
     */
    private void clearCacheOperate() {
        mCacheSize.setText("清除中...");
        mClearCache.setClickable(false);
        new Thread() {
            @Override
            public void run() {
                //磁盘缓存
                ZVolleyUtil.getRequestQueue().getCache().clear();
                ImageLoader.getInstance().clearDiskCache();
                //内存缓存
                ImageLoader.getInstance().clearMemoryCache();
                //删除文件
                File file = ImageLoader.getInstance().getDiskCache().getDirectory();
                File[] files = file.listFiles();

                if (files != null)
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                mHandler.post(clearCacheTask);
            }
        }.start();

    }

    private Runnable calculateCacheTask = new Runnable() {
        @Override
        public void run() {
            // The (Long) cast depends on calculateCache having saved a long under this key; it
            // runs only after that save because it is posted from the same thread.
            long size = (Long) ZComParams.readParasList("param_cache_size", true);
            mCacheSize.setText(ZComUtil.convertStorage(size));
        }
    };

    private Runnable clearCacheTask = new Runnable() {
        @Override
        public void run() {
            // Shows zero rather than measuring again, since the directory was just emptied, and
            // makes the row tappable again.
            mCacheSize.setText(ZComUtil.convertStorage(0L));
            mClearCache.setClickable(true);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mShareUtil.getSinaShare() != null &&
                mShareUtil.getSinaShare().getMloginService().mLogin instanceof SINALogin) {
            if (data != null) {
                ((SINALogin) mShareUtil.getSinaShare().getMloginService().mLogin).mSsoHandler
                        .authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Handles only AppShare: the response JSON is parsed into ZShare and, if non-null, cached in
     * mShare, the callback is set again and the share panel opens anchored at the settings root.
     * The empty and error callbacks do nothing, so mShare stays null and the next tap sends the
     * request again.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case AppShare:
                    ZShare share = ZReq.gson().fromJson(req.respData, ZShare.class);
                    if (share != null) {
                        mShare = share;
                        mShareUtil.setShareCallBack(new ShareCallBackImpl());
                        mShareUtil.show(findView(R.id.id_setting_root));
                    }
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {

        }

        @Override
        public void getErrorData(ZReq req) {

        }

        @Override
        public void doFinally(ZReq req) {
            // Runs after every AppShare outcome, so the loading dialog from the share tap is
            // always hidden.
            switch (req.mZReqMethond) {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;
            }
        }
    };

    /**
     * Builds one ShareInfo per target from the cached mShare, each recording its own analytics
     * event and taking title and text from that target's fields. Every image URL gets
     * ZBitmapUtil.cropImg(300, 300) appended, and the link is the same for all targets.
     */
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(ZSettingActivity.this, "pengyouquan_share_count");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setContent(mShare.getWx_friend());
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setTitle(mShare.getWx_friend_title());

            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo wxCircleShare() {
            // Logs the same event name as wxFriendShare, so both targets are counted under one
            // key.
            statistical.onEvent(ZSettingActivity.this, "pengyouquan_share_count");
            ShareInfo shareInfo = new ShareInfo();
            //分享微信朋友圈，title用微信朋友圈的文案 分享到微信只显示title内容
            shareInfo.setContent(mShare.getWx_circle());
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setTitle(mShare.getWx_circle());

            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(ZSettingActivity.this, "Qzone_share_count");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setContent(mShare.getZone_friend());
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setTitle(mShare.getZone_friend_title());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(ZSettingActivity.this, "xinlang_weibo_share_count");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setContent(mShare.getSina());
            shareInfo.setTargetUrl(mShare.getLink());
            shareInfo.setTitle(mShare.getSina_title());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
    }
}
