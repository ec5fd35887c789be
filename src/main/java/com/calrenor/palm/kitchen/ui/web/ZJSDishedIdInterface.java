/*
 * Bridges calls from JavaScript in a WebView to native actions in the app. Each bridge method
 * receives strings from the page. Methods that affect the UI post their work to a main-looper
 * Handler, so the registered JSCallBack always runs on the UI thread. Some of these first parse
 * JSON with Gson into a model. Detail navigation acts directly through the Context given at
 * construction. Exiting also uses that Context. Until setJsCallBack is called, the posted
 * callbacks are skipped. jump still dispatches ordinary links through the banner helper even with
 * no callback set.
 */
package com.calrenor.palm.kitchen.ui.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.charge.ZOrder;
import com.calrenor.palm.kitchen.entity.charge.ZcAction;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.share.ZVoucherShare;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ZJSDishedIdInterface {
    private Context mContext;
    /**
     * Bridge calls arrive on a WebView background thread, so anything that must reach the callback
     * or touch the UI is posted through this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setJsCallBack is called. Each runnable checks it when it runs rather than when it
     * is posted, so a callback set in between still receives the event.
     */
    private JSCallBack mJsCallBack;

    public interface JSCallBack {
        void share(ZVoucherShare shareBean);

        void getInfo(String title, int type);

        void postAdd(String link);

        void order(ZOrder order);

        void login();
    }

    public void setJsCallBack(JSCallBack jsCallBack) {
        mJsCallBack = jsCallBack;
    }

    public ZJSDishedIdInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void jumpDetail(String dishedId, String dishedName) {
        ZJumpUtil.jumpDishesDetail(mContext, dishedId, dishedName);
    }

    @JavascriptInterface
    public void jumpShare(String json) {
        ZLogUtil.v("zgy", "+=============jumpShare============" + json);
        // The JSON is parsed on the bridge thread before anything is posted, so a malformed string
        // throws here and no callback is scheduled.
        final ZVoucherShare voucherShare = new Gson().fromJson(json, new TypeToken<ZVoucherShare>() {
        }.getType());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJsCallBack != null) {
                    ZLogUtil.v("zgy", "+=============mJsCallBack============");
                    mJsCallBack.share(voucherShare);
                }
            }
        });
    }

    @JavascriptInterface
    public void getInfo(final String title, final int shareType) {
        ZLogUtil.v("zgx", "==title===========" + title);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJsCallBack != null) {
                    mJsCallBack.getInfo(title, shareType);
                }
            }
        });
    }

    @JavascriptInterface
    public void jump(final String jump) {
        ZLogUtil.v("zgy", "+=============jump============" + jump);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jump.contains("app://login")) {
                    if (mJsCallBack != null) {
                        mJsCallBack.login();
                    }
                } else if (jump.contains("app://activitypostadd")) {
                    if (mJsCallBack != null) {
                        mJsCallBack.postAdd(jump);
                    }
                } else {
                    ZComBanner banner = new ZComBanner();
                    banner.setBanner_link(jump);
                    ZFactoryImpl.newInstance().getBannerHelper().doJump(mContext, banner);
                }
            }
        });
    }

    @JavascriptInterface
    public void playFromApp(String[] args) {

    }

    @JavascriptInterface
    public void ZcAction(String json) {
        ZLogUtil.v("zgy", "+=======order_pay======json============" + json);
        // The JSON describes a ZcAction wrapper. Only the ZOrder returned by its getPam() is
        // passed on to the callback.
        final ZcAction order = new Gson().fromJson(json, new TypeToken<ZcAction>() {
        }.getType());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJsCallBack != null) {
                    mJsCallBack.order(order.getPam());
                }
            }
        });
    }

    @JavascriptInterface
    public void exitWebView() {
        ZLogUtil.d("zgx", "exitWebView===============");
        // Only acts when the context is an Activity. ZMainActivity is sent back through
        // onBackPressed, posted to the main thread. Any other Activity is finished directly,
        // without posting.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity instanceof ZMainActivity) {
                final ZMainActivity mainActivity = (ZMainActivity) activity;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.onBackPressed();
                    }
                });
            } else {
                ((Activity) mContext).finish();
            }
        }
    }
}
