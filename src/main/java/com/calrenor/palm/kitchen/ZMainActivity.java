/*
 * Hosts the main tabbed screen. onCreate wraps the layout in ZMainFloatHelper's root. initIntent
 * and initData choose the starting tab and connect the ZMainTab bar to a ZMainFragmentHelper,
 * keeping the fragments at indexes 3, 2 and -1 for later calls. External links, intent extras and
 * EventBus events switch tabs or pass a banner link to the banner helper's doJump. One
 * ZReqInterface serves two requests: AppShare fills mZShare, which ShareCallBackImpl reads to
 * build share content, and UserInfo updates the current user's counters.
 */
package com.calrenor.palm.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.common.lib.netsdk.config.ZHostConfig;
import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.adapter.ZAttentionAdapter;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.base.ZBaseFragmentHelper;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.entity.user.ZVisitor;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.ui.community.ZCommunityFragment;
import com.calrenor.palm.kitchen.ui.cookclass.ZFoodClassFragment;
import com.calrenor.palm.kitchen.ui.market.ZMarketFragment;
import com.calrenor.palm.kitchen.ui.my.ZMyFragment;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZPermissionUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.calrenor.palm.kitchen.view.ZMainTab;
import com.google.gson.reflect.TypeToken;
import com.umeng.update.UmengUpdateAgent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class ZMainActivity extends ZBaseActivity implements ZUserManager.OnUserChangerListener, ZAttentionAdapter.ShareOnClickListener, ZMarketFragment.OnLoadIndexListener {

    private static final String TAG = "ZMainActivity";

    private static final int REQUEST_CODE = 0;

    /**
     * zcsdk 设备绑定
     */
    public static final int REQEST_CODE_ZCSDK_DEVICE_BIND = 1;

    /**
     * 达人点关注
     */
    public static final int REQEST_CODE_TALENT_ATTENTION = 2;


    /**
     * Tab index to open first. initIntent and onNewIntent set it from a default_index extra of 0
     * to 4, and the link type migu sets it to 3.
     */
    private int defaultMainPageTag = 0;

    private ZMainTab mMainTab;

    /**
     * Null until initData creates it, so getHelper also returns null before then.
     */
    private ZMainFragmentHelper mFragmentHelper;

    private ZMainFloatHelper mMainFloatHelper;

    /**
     * Last tab reported by the tab bar's fetch listener; loadNext hides the bar only while this is
     * 2.
     */
    private int mCurTabIndex;

    private ZCommunityFragment mCommunityFragment;

    private ZDialogUtil mDialogUtil;

    /**
     * Share texts from the last AppShare response. ShareCallBackImpl reads it, so it must be set
     * before any share callback runs.
     */
    private ZShare mZShare;

    private ZShareUtil mShareUtil;

    //事件交互
    private ZMyFragment mOwnerFragment;
    /**
     * Fetched in initData with index -1 and may be null, which the back handling and onUserChanger
     * check before use.
     */
    private ZMarketFragment mMarketFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press only shows the toast.
     */
    private long mCurrentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        initSet();
        // The layout is inflated without a parent and handed to ZMainFloatHelper, whose
        // ZScrimInsetsFrameLayout becomes the real content view.
        mMainFloatHelper = new ZMainFloatHelper(this, LayoutInflater.from(this).inflate(R.layout.activity_main, null));
        setContentView(mMainFloatHelper.getRootView());
        // 0x70000000 is black with alpha 0x70 (112 of 255, about 44 percent), passed to the root
        // layout as its insert drawable.
        mMainFloatHelper.getRootView().setDrawableForInsert(new ColorDrawable(0x70000000));

        // Only a launch carrying a data URI is routed; links delivered to an existing instance
        // arrive through onNewIntent.
        if (getIntent() != null && getIntent().getData() != null) {
            externalSchemeJump(getIntent());
        }
    }

    /**
     * 开启
     */
    private void initSet() {
        //权限
        ZPermissionUtil.dealPermission(this, ZPermissionUtil.APP_DANGEROUS_PERMISSION_LIST, 1000);

        //版本更新
        UmengUpdateAgent.update(this);
        //事件通信注册
        ZEventBusManage.register(this);

        //记录App启动次数
        recordAppStartedTimes();
        //测试服务器提示
        isNotOnlineEnvironmentTip();

        //首页弹框
        String json = ZSPUtil.getString("param_file_home_pop_key", "config");
        ZLogUtil.i(TAG, "param_file_home_pop_key=" + json);
        // The pop-up banner shows only while KEY_INDEX_POP is true and config JSON is stored. The
        // flag is cleared before parsing, so the pop-up appears at most once until something sets
        // the flag again.
        if (ZSPUtil.getBoolean("KEY_INDEX_POP") && !TextUtils.isEmpty(json)) {
            ZSPUtil.putBoolean("KEY_INDEX_POP", false);
            // Parses the stored JSON into a ZComBanner with the shared Gson; showHomeDialog
            // returns early if this yields null.
            ZComBanner zComBanner = ZReq.gson().fromJson(json, new TypeToken<ZComBanner>() {
            }.getType());
            showHomeDialog(zComBanner);
        }

        // The manifest channel is read and saved under appChannel on every start.
        String channelName = getChannelName(this);
        //保存channel
        ZSPUtil.putString("appChannel", channelName);
        ZLogUtil.v(TAG, "appChannel=" + channelName);
    }

    /**
     * AppChannelName
     *
     * @param context
     */
    public static String getChannelName(Context context) {
        // Returns null for a null context, a missing PackageManager, absent meta-data, or a
        // NameNotFoundException, which is only printed.
        if (context == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // String.valueOf turns a missing UMENG_CHANNEL key into the text "null" rather
                    // than a null reference, and turns a numeric value into its decimal text.
                    channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    ZLogUtil.i(TAG, "channelName=" + channelName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }


    /**
     * 返回帮助类
     *
     * @return
     */
    public ZMainFragmentHelper getHelper() {
        // Returns null until initData runs; externalSchemeJump, onNewIntent and onReceiveTabSet
        // use it to switch tabs.
        return mFragmentHelper;
    }

    //往SP加启动次数
    private void recordAppStartedTimes() {
        // Adds one to the stored launch count on each call; for example, a stored 4 becomes 5.
        int times = ZSPUtil.getInt("param_app_start_times");
        ZLogUtil.i(TAG, "---app start times = " + times);
        ZSPUtil.putInt("param_app_start_times", times + 1);
    }

    /**
     * 非线上环境提示
     */
    private void isNotOnlineEnvironmentTip() {
        // Any HOST_TYPE other than 0 shows a one-button tip dialog at start.
        if (ZHostConfig.HOST_TYPE != 0) {
            new ZDialogUtil(context).showOnlyTipDialog("温馨提示", "您当前软件使用的是测试网络环境，请悉知！", "我知道了");
        }
    }

    @Override
    public void initView() {
        // The cast assumes id_main_tab in activity_main is a ZMainTab.
        mMainTab = (ZMainTab) findView(R.id.id_main_tab);
        mMainTab.setContext(this);
    }


    @Override
    public void initData() {
        // The helper is created once and reused if initData runs again; it places tab fragments in
        // id_main_container.
        if (mFragmentHelper == null) {
            mFragmentHelper = new ZMainFragmentHelper(getSupportFragmentManager(), R.id.id_main_container);
        }
        mMainTab.setFragmentHelper(mFragmentHelper);

        // Registers for onUserChanger; recycle and onDestroy both unregister it.
        userManager.registerUserChangerListener(this);

        // Reads defaultMainPageTag, so a default_index extra takes effect here only if initIntent
        // has already run.
        mFragmentHelper.setCurrentItem(defaultMainPageTag);

        //我的碎片
        mOwnerFragment = (ZMyFragment) mFragmentHelper.getFragment(3);
        //社区碎片
        mCommunityFragment = (ZCommunityFragment) mFragmentHelper.getFragment(2);
        //市场碎片
        mMarketFragment = (ZMarketFragment) mFragmentHelper.getFragment(-1);

        // Tab 3 shows the message tip when the current user has unread messages. It is cleared
        // otherwise, including when nobody is logged in.
        if (userManager.getUser() != null && userManager.getUser().isHasMsg()) {
            mMainTab.showTips(true, 3);
        } else {
            mMainTab.showTips(false, 3);
        }

        // On each selection, any tab but 1 restores a bar hidden by loadNext. The index is kept
        // for loadNext, and tab 3 triggers updateUserInfo.
        mMainTab.setOnFragmentFetchListener(new ZBaseFragmentHelper.OnFragmentFetchListener() {
            @Override
            public void onFragmentSelected(int position) {
                if (position != 1) {
                    if (mMainTab.getVisibility() == View.GONE) {
                        mMainTab.setVisibility(View.VISIBLE);
                    }
                }

                mCurTabIndex = position;
                ZLogUtil.i(TAG, "---mCurTabIndex=" + mCurTabIndex);

                if (position == 3) {
                    //刷新个人信息
                    updateUserInfo();
                }
            }
        });

        //分享
        mShareUtil = new ZShareUtil(this);
        // shareClick and the AppShare callbacks use this dialog helper, so they rely on initData
        // having run.
        mDialogUtil = new ZDialogUtil(context);
    }

    @Override
    public void initIntent() {
        super.initIntent();

        // A non-empty SPLASH_jump extra is treated as a banner link and opened at once through the
        // banner helper.
        String coupon = getIntent().getStringExtra("SPLASH_jump");

        if (!TextUtils.isEmpty(coupon)) {
            ZComBanner zComBanner = new ZComBanner();
            zComBanner.setBanner_link(coupon);
            //1.创建跳转工具对象
            ZFactoryImpl.newInstance().getBannerHelper().doJump(context, zComBanner);
        }

        int defaultIndex = getIntent().getIntExtra("default_index", -1);

        ZLogUtil.e(TAG, "---defaultIndex=" + defaultIndex);
        // Only 0 to 4 are accepted; the -1 default and any other value keep the current starting
        // tab.
        if (defaultIndex >= 0 && defaultIndex < 5) {
            defaultMainPageTag = defaultIndex;
        }
    }

    /**
     * 外部跳转
     *
     * @param intent
     */
    private void externalSchemeJump(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        // Only links whose scheme is openzhangchuapp and that have a non-empty type query
        // parameter do anything; all others are ignored.
        if (uri != null && uri.getScheme() != null && "openzhangchuapp".equals(uri.getScheme())) {
            ZLogUtil.i(TAG, "---uri=" + uri.toString());

            StringBuilder stringBuilder = new StringBuilder();

            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(type)) {
                if ("migu".equals(type)) {
                    // The assignment also stores 3 as the starting tab, so a later initData
                    // reselects it.
                    getHelper().setCurrentItem(defaultMainPageTag = 3);
                } else if ("zcsdkbind".equals(type)) {
                    String deviceId = uri.getQueryParameter("deviceId");
                    ZLogUtil.e("zcsdkbind", "deviceId=" + deviceId);
                    // If the user is logged in, the device is bound now. Otherwise deviceId is
                    // saved in ZComParams, and onActivityResult reads it back when this request
                    // code returns with RESULT_OK.
                    if (ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(ZMainActivity.this, REQEST_CODE_ZCSDK_DEVICE_BIND)) {
                        ZCommonAPI.toBindZCSdkDevice(this, deviceId);
                    } else {
                        ZComParams.saveParamsList("deviceId", deviceId);
                    }
                } else {
                    stringBuilder.append("app://");
                    stringBuilder.append(type);
                    stringBuilder.append("#");
                    String value = uri.getQueryParameter("value");
                    if (!TextUtils.isEmpty(value)) {
                        stringBuilder.append(value);
                        stringBuilder.append("#");
                    }
                    if (stringBuilder.length() != 0) {
                        ZComBanner zComBanner = new ZComBanner();
                        zComBanner.setBanner_link(stringBuilder.toString());
                        //1.创建跳转工具对象
                        ZFactoryImpl.newInstance().getBannerHelper().doJump(context, zComBanner);
                    }
                }
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        externalSchemeJump(intent);

        // Unlike initIntent, a valid default_index here also switches the visible tab at once, not
        // only the stored starting tab.
        int defaultIndex = intent.getIntExtra("default_index", -1);
        ZLogUtil.e(TAG, "---defaultIndex=" + defaultIndex);
        if (defaultIndex >= 0 && defaultIndex < 5) {
            defaultMainPageTag = defaultIndex;

            getHelper().setCurrentItem(defaultMainPageTag);
        }
    }


    /**
     * 分享
     *
     * @param shareUrl
     */
    @Override
    public void shareClick(String title, String content, String shareUrl) {
        // The loading dialog is closed by getEmptyData or doFinally for AppShare. The request
        // sends the community module value and the share URL, and the share sheet opens only when
        // a response is parsed.
        mDialogUtil.showLoadingDialog("请稍等...");
        ZReq.build(ZReqMethod.AppShare, mZReqInterface)
                .param(ZReqParams.AppShare(ZConstant.AppShareModule.Shequ.getModuleValue(), shareUrl))
                .send();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, a market web view with history goes back one page and consumes the
        // event; every other case falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMarketFragment != null) {
                if (mMarketFragment.webView != null) {
                    if (mMarketFragment.webView.canGoBack()) {
                        mMarketFragment.webView.goBack();
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 制作请求
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        // On success, AppShare stores the parsed ZShare and opens the share sheet anchored at the
        // tab bar. UserInfo copies the four tongji counters onto the current user and stores it
        // back through setUser.
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case AppShare:
                    ZLogUtil.i(TAG, "---AppShare-resp= " + req.respData);
                    mZShare = ZReq.gson().fromJson(req.respData, ZShare.class);
                    if (mZShare != null) {
                        mShareUtil.setShareCallBack(new ShareCallBackImpl());
                        mShareUtil.show(mMainTab);
                    }
                    break;

                case UserInfo:
                    ZVisitor mVisitor = ZReq.gson().fromJson(req.respData, ZVisitor.class);

                    if (mVisitor != null) {
                        // updateUserInfo sends UserInfo only when logged in, and this line expects
                        // the current user to still be present.
                        ZUser user = ZFactoryImpl.newInstance().getUserManager().getUser();
                        user.setTongji_be_follow(mVisitor.getTongji_be_follow());
                        user.setTongji_collect(mVisitor.getTongji_collect());
                        user.setTongji_follow(mVisitor.getTongji_follow());
                        user.setTongji_post(mVisitor.getTongji_post());

                        ZFactoryImpl.newInstance().getUserManager().setUser(user);
                    }

                    break;

                default:
                    break;
            }
        }

        // Only AppShare failures are reported, as a toast of the server message.
        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case AppShare:
                    ZToastUtil.show(req.respMsg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {
            switch (req.mZReqMethond) {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;

                case UserInfo:
                    ZSPUtil.putBoolean("background_message_no", false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分享平台回调
     */
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {

        /**
         * 微信好友分享
         *
         * @return
         */
        @Override
        public ShareInfo wxFriendShare() {
            //事件
            statistical.onEvent(context, "pengyouquan_share_count");
            // Each platform method builds a ShareInfo from mZShare. String.format with one empty
            // argument fills a single %s in the server text with nothing, and text without
            // placeholders comes back unchanged.
            ShareInfo shareInfo = new ShareInfo();

            shareInfo.setTitle(String.format(mZShare.getWx_friend_title(), ""));
            shareInfo.setContent(String.format(mZShare.getWx_friend(), ""));
            shareInfo.setTargetUrl(mZShare.getLink());
            // The result of ZBitmapUtil.cropImg(300, 300) is appended directly to the image URL.
            shareInfo.setImgUrl(mZShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));

            return shareInfo;
        }

        /**
         * 朋友圈分享
         *
         * @return
         */
        @Override
        public ShareInfo wxCircleShare() {
            //事件
            statistical.onEvent(context, "pengyouquan_share_count");

            ShareInfo shareInfo = new ShareInfo();

            //分享微信标题和微信分享的内容一样
            shareInfo.setContent(String.format(mZShare.getWx_circle(), ""));
            shareInfo.setTitle(String.format(mZShare.getWx_circle(), ""));
            shareInfo.setTargetUrl(mZShare.getLink());
            shareInfo.setImgUrl(mZShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));

            return shareInfo;
        }

        @Override
        public ShareInfo qqFriendShare() {
            //事件
            statistical.onEvent(context, "qzone_share_count");
            ShareInfo shareInfo = new ShareInfo();

            shareInfo.setTitle(String.format(mZShare.getZone_friend_title(), ""));
            shareInfo.setContent(String.format(mZShare.getZone_friend(), ""));
            shareInfo.setTargetUrl(mZShare.getLink());
            shareInfo.setImgUrl(mZShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo sinaShare() {
            //事件
            statistical.onEvent(context, "xinlang_weibo_share_count");
            ShareInfo shareInfo = new ShareInfo();

            shareInfo.setTitle(String.format(mZShare.getSina_title(), ""));
            shareInfo.setContent(String.format(mZShare.getSina(), ""));
            shareInfo.setTargetUrl(mZShare.getLink());
            shareInfo.setImgUrl(mZShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
    }

    @Override
    public void loadIndex() {
        mMainTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadNext() {
        if (mCurTabIndex == 2) {
            mMainTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A device-bind result is handled first and stops further processing, binding with the
        // deviceId saved by externalSchemeJump.
        if (requestCode == REQEST_CODE_ZCSDK_DEVICE_BIND && resultCode == Activity.RESULT_OK) {
            //绑定设备
            ZCommonAPI.toBindZCSdkDevice(ZMainActivity.this, (String) ZComParams.readParasList("deviceId", true));
            ZLogUtil.i(TAG, "---onActivityResult-requestCode-" + REQEST_CODE_ZCSDK_DEVICE_BIND);
            return;
        }

        //新浪分享回调
        if (mShareUtil.getSinaShare() != null && mShareUtil.getSinaShare().getMloginService().mLogin instanceof SINALogin) {
            // Other results go to the SINALogin SSO handler while a Sina share is active, so its
            // authorization can finish; results without data are dropped.
            if (data != null)
                ((SINALogin) mShareUtil.getSinaShare().getMloginService().mLogin).mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            return;
        }
    }

    /**
     * 用户变更监听
     *
     * @param oldUser
     * @param newUser
     */
    @Override
    public void onUserChanger(ZUser oldUser, ZUser newUser) {
        // 处理个人中心消息提示
        if (oldUser != null && oldUser.isHasMsg()) {
            // 消息提示
            mMainTab.showTips(true, 3);
        } else {
            mMainTab.showTips(false, 3);
        }

        // The owner fragment always receives the change. The community and market fragments react
        // only to a login (null to user) or a logout (user to null), not when both users are
        // non-null.
        mOwnerFragment.userInfoChange(oldUser, newUser);
        //处理社区刷新
        if (oldUser != null && newUser == null) {
            // On logout, the community fragment runs userLogin and then refreshes.
            mCommunityFragment.userLogin();
            ZLogUtil.d(TAG, "onUserChanger");
            mCommunityFragment.refreshNewFragment();
        }
        if (oldUser == null && newUser != null) {
            ZLogUtil.d(TAG, "oldUser");
            mCommunityFragment.refreshNewFragment();
        }

        //刷新市场界面
        if (mMarketFragment != null && (oldUser == null && newUser != null || oldUser != null && newUser == null)) {
            mMarketFragment.userChange();
        }

    }

    /**
     * 事件通信
     *
     * @param bean
     */
    @Subscribe
    public void onReceiveTabSet(ZEventBean bean) {

        //MyFragement Rep 消息通信
        switch (bean.getPage()) {
            //消息通知
            case 5:
                // For page 5, statue 9 forces the tab 3 tip on; otherwise the tip follows the
                // user's message flag, and it is left unchanged when logged out. Pages 4 and 5 are
                // then passed to the owner fragment.
                boolean flag = false;
                if (bean.getStatue() == 9) {
                    flag = true;
                }
                if (userManager.getUser() != null) {
                    mMainTab.showTips(flag || userManager.getUser().isHasMsg(), 3);
                }
                //事件交互
                mOwnerFragment.executeEvent(bean);
                break;
            case 4:
                //事件交互
                mOwnerFragment.executeEvent(bean);
                break;
            //跳转至微学
            case 6:
                // Page 6 opens tab 1 and, if it holds a ZFoodClassFragment, that fragment's page
                // 0. Page 7 opens tab 2 and community page 2. The instanceof checks also skip a
                // null fragment.
                getHelper().setCurrentItem(1);
                Fragment zFoodClassFragment = getHelper().getFragment(1);
                if (zFoodClassFragment instanceof ZFoodClassFragment) {
                    ((ZFoodClassFragment) zFoodClassFragment).setShowPage(0);
                }
                break;

            //社区跳转
            case 7:

                getHelper().setCurrentItem(2);
                Fragment mZCommunityFragment = getHelper().getFragment(2);
                if (mZCommunityFragment instanceof ZCommunityFragment) {
                    ((ZCommunityFragment) mZCommunityFragment).setShowPage(2);
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 首页dialog
     */
    private void showHomeDialog(ZComBanner zComBanner) {
        //无广告可展示
        if (zComBanner == null) {
            return;
        }
        //对话框
        ZHomeDialogFragment zCommonDialogFragment = new ZHomeDialogFragment();
        Bundle bundle = new Bundle();
        // The banner is passed as a Serializable argument under BANNER_KEY, and the dialog is
        // added with the tag homeDialog.
        bundle.putSerializable("BANNER_KEY", zComBanner);
        zCommonDialogFragment.setArguments(bundle);
        zCommonDialogFragment.show(getSupportFragmentManager(), "homeDialog");
    }


    @Override
    public void onBackPressed() {
        // A market web view with history takes the back press first.
        if (mMarketFragment != null) {
            if (mMarketFragment.webView != null) {
                if (mMarketFragment.webView.canGoBack()) {
                    mMarketFragment.webView.goBack();
                    return;
                }
            }
        }

        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast and records 10000.
        // A press at 11500 ms is 1500 ms later, so the app cleans up and exits, while one at 12500
        // ms only shows the toast again.
        if (System.currentTimeMillis() - mCurrentTime > 2000) {
            mCurrentTime = System.currentTimeMillis();
            showToast(R.string.again_finish);
        } else {
            recycle();
            // System.exit ends the whole process, so recycle runs first to stop networking and
            // release the factory.
            System.exit(0);
        }
    }

    /**
     * 回收
     */
    private void recycle() {
        // Unregisters the user listener, stops the network SDK, then releases ZFactoryImpl, in
        // that order.
        userManager.unregisterUserChangerListener(this);
        //网络服务停止
        ZFactoryImpl.newInstance().getNetSDK().netStop();
        ZFactoryImpl.release();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration from initSet and the listener registration from
        // initData.
        ZEventBusManage.unregister(this);
        userManager.unregisterUserChangerListener(this);
        super.onDestroy();

    }


    /**
     * 刷新个人信息
     */
    private void updateUserInfo() {
        //未登录情况
        if (!userManager.isLogin()) {
            return;
        }

        // background_message_no works as a request guard. It is set to true before sending and
        // reset to false in doFinally, so reselecting tab 3 does not start a second UserInfo
        // request while one is pending.
        if (ZSPUtil.getBoolean("background_message_no") == false) {
            ZSPUtil.putBoolean("background_message_no", true);
            //刷新个人信息
            ZReq.build(ZReqMethod.UserInfo, mZReqInterface).param(ZReqParams.UserInfo(userManager.getUser().getUser_id())).send();
        }

    }

}
