/*
 * Keeps one lazily created instance that wraps the Alibaba Baichuan trade SDK. It starts the SDK
 * asynchronously, opens item detail, cart or URL pages through AlibcTrade.show, and can log the
 * user out of the SDK. Each show call builds its own AlibcShowParams with OpenType.Auto and
 * attaches a tracking map from getTrackParam. Only the item-detail path adds taoke parameters,
 * taking the adzone id from the pid.
 */
package com.calrenor.palm.kitchen.module.alitbc;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.HashMap;
import java.util.Map;

public class ZAlibc {
    private static final String TAG = "ZAlibc";

    /**
     * ZAlibcWebActivity uses this same value under the taokeAppkey key in its taoke extra
     * parameters.
     */
    public static final String TAOKE_APPKEY = "YOUR_TAOKE_APPKEY";

    private static ZAlibc ins;

    private ZAlibc() {

    }

    /**
     * synchronized makes the null check and the creation one step, so callers racing on first use
     * still share a single instance.
     */
    public synchronized static ZAlibc Ins() {
        if (null == ins) {
            ins = new ZAlibc();
        }

        return ins;
    }

    /**
     * 商业追踪的自定义参数，在 show 的调用中传入
     */
    public Map<String, String> getTrackParam() {
        // A new map is built on every call, so a caller that adds entries to it does not change
        // later show calls.
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("client", "android");
        trackParams.put("szzc", "示例商户");
        return trackParams;
    }

    /**
     * 初始化阿里sdk
     *
     * @param application
     */
    public void initAlibcTradeSDK(Application application) {
        // asyncInit returns at once, and the outcome arrives later at this callback, which only
        // logs the code and message.
        AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                ZLogUtil.i(TAG, "阿里百川SDK初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ZLogUtil.i(TAG, "阿里百川SDK初始化失败，错误码="+code+"---错误信息："+msg);
            }
        });
    }

    /**
     * 根据pid打开商品详情
     * @param activity
     * @param itemId 商品id
     * @param pid 格式：mm_111_222_333
     */
    public void showGoodsDetail(Activity activity, final String itemId, String pid) {
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.pid = pid;
        // The adzone id is the text after the last underscore, so "mm_111_222_333" gives "333".
        // With no underscore lastIndexOf returns -1 and the whole pid is used; a null pid throws
        // before any page opens.
        taokeParams.adzoneid = pid.substring(pid.lastIndexOf("_")+1,pid.length());
        ZLogUtil.e("showGoodsDetail", "pid="+pid+"---adzoneid="+taokeParams.adzoneid);
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put("taokeAppkey", TAOKE_APPKEY);
        AlibcTrade.show(activity, new AlibcDetailPage(itemId), showParams, taokeParams, getTrackParam(), new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * 打开购物车
     * @param activity
     */
    public void showCart(Activity activity) {
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
        // The cart page gets no taoke parameters, only the show options and the tracking map.
        AlibcTrade.show(activity, new AlibcMyCartsPage(), showParams, null, getTrackParam(), new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 根据url打开商品详情
     * @param activity
     * @param url 页面地址
     */
    public void showTaobaoUrl(Activity activity, String url) {
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
        AlibcTrade.show(activity, new AlibcPage(url), showParams, null, getTrackParam(),  new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 退出百川登录
     */
    private void loginoutAlibc(){
        // Logout is requested only when the SDK reports a logged-in user; the callback logs the
        // result and writes an empty string when the failure message is null or empty.
        if (AlibcLogin.getInstance().isLogin()){
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ZLogUtil.i(TAG, "---百川sdk退出登录失败,错误信息为"+(TextUtils.isEmpty(msg) ? "" : msg));
                }

                @Override
                public void onSuccess(int code) {
                    ZLogUtil.i(TAG, "---百川sdk退出登录成功");
                }
            });
        }
    }

}
