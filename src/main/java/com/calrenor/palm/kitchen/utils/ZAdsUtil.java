/*
 * Fetches one splash ad from either of two ad servers, parses the JSON in the HTTP callbacks and
 * keeps the image, target and tracking URLs in fields. On a usable response it posts to a Handler
 * that passes the image URL and mZAdsClickListener to the ZAdsResponseInterface, and it posts
 * impression reports to run 3000 ms later. On an unusable response it calls onFailResponse. A
 * click routed back through that listener sends every click tracker, plus one statistics call per
 * tracker, and opens ZAdSplashActivity with the stored URL. The click methods act only after the
 * matching request has filled their fields, and imptk and clicktk are static, so all instances
 * share them.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.entity.config.ZSellBuyAds;
import com.calrenor.palm.kitchen.entity.index.ZAdResponse;
import com.calrenor.palm.kitchen.entity.index.ZHZAdResponseBean;
import com.calrenor.palm.kitchen.ui.dishesbook.ZAdSplashActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ZAdsUtil {
    private static final String TAG = ZAdsUtil.class.getSimpleName();
    private ZHZAdResponseBean mZHZAdResponseBean;
    private ZSellBuyAds mZSellBuyAds;
    private String mHzSrc;
    private String mHzUrl;
    private String[] mHzClk;
    private String[] hzImpUrls;
    private String imgUrl;
    /**
     * Image URL of the SB ad. clickSBBannerAction needs it non-null and passes it to
     * ZAdSplashActivity, while onSBAdsResponse receives imgUrl instead.
     */
    private String sbImgUrl;

    private ZAdResponse mZAdResponse;
    private String insert_id;

    /**
     * Static, so all ZAdsUtil instances share them: the last SB response parsed by any instance
     * decides which trackers the clicks and delayed impressions use.
     */
    public static String[] imptk;
    public static String[] clicktk;
    private String clicktkString;
    /**
     * Assigned only in SBAdRequestCallback, but sent with every statistics call, including those
     * on the HZ path.
     */
    private String ad_id;

    /**
     * 开屏广告回调接口
     */
    public interface ZAdsResponseInterface {
        /**
         * 晒铂-开屏广告获取成功后
         *
         * @param url
         */
        void onSBAdsResponse(String url, ZAdsClickListener listener);

        /**
         * 互众广告-开屏广告获取成功后
         *
         * @param url
         */
        void onHZAdsResponse(String url, ZAdsClickListener listener);

        /**
         * Called directly from the parse callbacks, not through handler, so it runs on the thread
         * that parses the HTTP response.
         */
        void onFailResponse();
    }

    public interface ZAdsClickListener {
        /**
         * 晒铂广告点击
         */
        void onClickSBAds(Context context);

        /**
         * 互众广告点击
         */
        void onClickHZAds(Context context);
    }

    private ZAdsResponseInterface mZAdsResponseInterface;

    /**
     * The no-arg constructor binds the Handler to the Looper of the thread that runs build().
     * build must therefore run on a thread with a Looper, such as the main thread, or construction
     * throws. Every posted ad callback and delayed report runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * 创建实例
     *
     * @param responseInterface 回调
     * @return 实例
     */
    public static ZAdsUtil build(ZAdsResponseInterface responseInterface) {
        // The constructor is private, so this is the only way to get an instance, and each
        // instance keeps its own responseInterface.
        return new ZAdsUtil(responseInterface);
    }

    private ZAdsUtil(ZAdsResponseInterface responseInterface) {
        setZAdsResponseInterface(responseInterface);
    }

    private void setZAdsResponseInterface(ZAdsResponseInterface responseInterface) {
        mZAdsResponseInterface = responseInterface;
    }

    /**
     * 获取晒铂开屏广告
     */
    public void sendSBAdsRequest() {
        // Returns at once. The result arrives in SBAdRequestCallback, which fills the fields that
        // clickSBBannerAction depends on.
        ZCommonAPI.SBAdRequest(new SBAdRequestCallback());
    }

    /**
     * 获取互众开屏广告
     */
    public void sendHZAdsRequest() {
        ZCommonAPI.HZAdRequest("1027856", new HZAdRequestCallback());
    }

    /**
     * 点击晒铂开屏广告
     */
    public void clickSBBannerAction(Context context) {
        // Does nothing until an SB response has set both clicktk and sbImgUrl. Each tracker
        // triggers a click report and a statistics call with "1", so three trackers give six
        // requests.
        if (clicktk != null && sbImgUrl != null) {
            for (int i = 0; i < clicktk.length; i++) {
                clicktkString = clicktk[i];
                ZCommonAPI.SbAdImpClickReport(clicktkString, new SbClickCallback());
                ZCommonAPI.AdReportStatistics("1", ad_id, new SbAdClickReportCallback());
            }
            // A null context still lets the reports above go out; only the activity launch is
            // skipped.
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, ZAdSplashActivity.class);
            // ZAdSplashActivity reads one extra for both sources, so the SB path also uses the
            // "HzAdUrl" key; the value here is sbImgUrl.
            intent.putExtra("HzAdUrl", sbImgUrl);
            context.startActivity(intent);
        }

    }


    /**
     * 点击互众开屏广告
     */
    public void clickHZBannerAction(Context context) {
        // Mirrors clickSBBannerAction for the HZ ad: it needs mHzClk and mHzUrl from an earlier HZ
        // response and opens the activity with mHzUrl.
        if (mHzClk != null && mHzUrl != null) {
            for (int i = 0; i < mHzClk.length; i++) {
                ZCommonAPI.HzAdClickReport(mHzClk[i], new HzAdClickExposureCallback());
                ZCommonAPI.AdReportStatistics("1", ad_id, new HzAdClickReportCallback());
            }
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, ZAdSplashActivity.class);
            intent.putExtra("HzAdUrl", mHzUrl);
            context.startActivity(intent);
        }
    }

    /**
     * 晒铂开屏请求
     */
    private class SBAdRequestCallback extends Callback<ZSellBuyAds> {

        @Override
        public ZSellBuyAds parseNetworkResponse(Response response) throws IOException {
            // body().string() consumes the body, so the body is read once, and the same text is
            // both logged and parsed.
            String mString = response.body().string();
            ZLogUtil.d(TAG, mString);
            mZSellBuyAds = new Gson().fromJson(mString, ZSellBuyAds.class);
            // The check is on the code field of the parsed JSON, not on the HTTP status. A body
            // whose code is not 200 goes to onFailResponse.
            if (mZSellBuyAds.code == 200) {
                // Each entry overwrites the fields, so after the loop they hold the values of the
                // last entry in getImp().
                for (int i = 0; i < mZSellBuyAds.getImp().size(); i++) {
                    imgUrl = mZSellBuyAds.getImp().get(i).getLink();
                    sbImgUrl = mZSellBuyAds.getImp().get(i).getImage().get(i).getIurl();
                    clicktk = mZSellBuyAds.getImp().get(i).getClicktk();
                    imptk = mZSellBuyAds.getImp().get(i).getImptk();
                    // The statistics calls report this ad id.
                    ad_id = mZSellBuyAds.getImp().get(i).getAdid();
                }
                // The thread only posts to handler, so onSBAdsResponse runs on the handler's
                // thread. The call is skipped when imgUrl is null.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (imgUrl != null) {
                                    mZAdsResponseInterface.onSBAdsResponse(imgUrl, mZAdsClickListener);
                                }
                            }
                        });
                    }
                }.start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // imptk and ad_id are read when the runnable fires, not when it is posted,
                        // so a response parsed within the 3000 ms changes what gets reported. Each
                        // tracker gets an exposure report plus a statistics call with "2".
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imptk != null) {
                                    for (int i = 0; i < imptk.length; i++) {
                                        ZCommonAPI.SbAdImpExposureReport(imptk[i], new SbMyCallback());
                                        ZCommonAPI.AdReportStatistics("2", ad_id, new SbAdReportCallback());
                                    }
                                }
                            }
                        }, 3000); // 3秒后上报曝光
                    }
                }.start();
                // Sent right away, unlike the delayed impressions. AdRequestCallback then chains a
                // second statistics call if the server returns an insert id.
                ZCommonAPI.adRequestStatistics(ad_id, new AdRequestCallback());
            } else {
                mZAdsResponseInterface.onFailResponse();
            }
            // onResponse below does nothing with this value; all the work happens during parsing.
            return mZSellBuyAds;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(ZSellBuyAds response) {
        }
    }

    /**
     * 晒铂开屏广告曝光上报
     */
    private class SbMyCallback extends Callback {

        /**
         * Like the other reporting callbacks, it only logs when the HTTP status is 200 and returns
         * null, so onResponse receives null.
         */
        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "晒铂广告开屏曝光上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * 晒铂开屏广告点击上报
     */
    private class SbClickCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "晒铂广告开屏点击上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * 互众开屏请求
     */
    private class HZAdRequestCallback extends Callback<ZHZAdResponseBean> {

        @Override
        public ZHZAdResponseBean parseNetworkResponse(Response response) throws IOException {
            String mString = response.body().string();
            ZLogUtil.d(TAG, "hzString:" + mString);
            mZHZAdResponseBean = new Gson().fromJson(mString, ZHZAdResponseBean.class);
            // Only a missing ad list counts as failure. An empty list takes this branch and leaves
            // mHzSrc and hzImpUrls as they were, so on a fresh instance the null checks below skip
            // both the callback and the reports.
            if (mZHZAdResponseBean.getAd() != null) {
                for (int i = 0; i < mZHZAdResponseBean.getAd().size(); i++) {
                    // As on the SB path, the last ad in the list decides mHzSrc, mHzUrl and
                    // mHzClk.
                    mHzSrc = mZHZAdResponseBean.getAd().get(i).getSrc();
                    mHzUrl = mZHZAdResponseBean.getAd().get(i).getUrl();
                    mHzClk = mZHZAdResponseBean.getAd().get(i).getClk();

                    Set set = mZHZAdResponseBean.getAd().get(i).imp.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // Every value in the map must be a JSON array; other element types make
                        // getAsJsonArray throw. Each non-empty array replaces hzImpUrls, so only
                        // the last non-empty array of the last ad is reported. Empty arrays are
                        // skipped.
                        JsonElement element = (JsonElement) entry.getValue();
                        JsonArray array = element.getAsJsonArray();
                        if (array != null && array.size() != 0) {
                            hzImpUrls = new String[array.size()];
                            for (int j = 0; j < array.size(); j++) {
                                // Array items must be JSON primitives, because getAsString throws
                                // on objects and nested arrays.
                                String string = array.get(j).getAsString();
                                hzImpUrls[j] = string;
                            }
                        }
                    }
                }
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHzSrc != null) {
                                    // mHzSrc is the image URL shown by the UI; mHzUrl is kept for
                                    // the click.
                                    mZAdsResponseInterface.onHZAdsResponse(mHzSrc, mZAdsClickListener);
                                }
                            }
                        });
                    }
                }.start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (hzImpUrls != null) {
                                    for (int i = 0; i < hzImpUrls.length; i++) {
                                        ZCommonAPI.HzAdImpExposureReport(hzImpUrls[i], new HzImptkAdCallback());
                                        // ad_id here holds the value left by the last SB parse on
                                        // this instance, or null if none has run.
                                        ZCommonAPI.AdReportStatistics("2", ad_id, new HzAdReportCallback());
                                    }
                                }
                            }
                        }, 3000); // 3秒后上报曝光
                    }
                }.start();
            } else {
                mZAdsResponseInterface.onFailResponse();
            }
            return mZHZAdResponseBean;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(ZHZAdResponseBean response) {
        }
    }

    /**
     * 互众开屏广告曝光上报
     */
    private class HzImptkAdCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "互众广告开屏曝光上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * 互众开屏广告点击上报
     */
    private class HzAdClickExposureCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "互众广告开屏点击上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    private class AdRequestCallback extends Callback<ZAdResponse> {

        @Override
        public ZAdResponse parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                String mString = response.body().string();
                mZAdResponse = new Gson().fromJson(mString, ZAdResponse.class);
                // A 200 response must carry data, or getData() yields nothing to read the id from.
                // The follow-up AdResponceStatistics call is skipped for a null or empty
                // insert_id.
                insert_id = mZAdResponse.getData().getInsert_id();
                if (!TextUtils.isEmpty(insert_id)) {
                    ZCommonAPI.AdResponceStatistics(insert_id, new AdResponseCallback());
                }
            }
            // On a non-200 status the body is not read, and the previous mZAdResponse is returned
            // (null on first use).
            return mZAdResponse;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(ZAdResponse response) {
        }
    }

    /**
     * Receives the result of AdResponceStatistics, the second step of the chain started in
     * AdRequestCallback.
     */
    private class AdResponseCallback extends Callback{

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "开屏曝光上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * Receives the statistics calls with "2" on the HZ impression path and logs only on HTTP 200.
     */
    private class HzAdReportCallback extends Callback{

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "互众开屏曝光统计上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * Receives the statistics calls with "2" on the SB impression path.
     */
    private class SbAdReportCallback extends Callback{

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "晒铂开屏曝光统计上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * Receives the statistics calls with "1" sent once per HZ click tracker.
     */
    private class HzAdClickReportCallback extends Callback{

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "互众开屏点击统计上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * Receives the statistics calls with "1" sent once per SB click tracker.
     */
    private class SbAdClickReportCallback extends Callback{

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            if (response.code() == 200) {
                ZLogUtil.d(TAG, "晒铂开屏点击统计上报");
            }
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(Object resultJ) {
        }
    }

    /**
     * Passed to the UI with each ad so that a tap calls back into this instance. The initializer
     * runs during construction, before any request is sent, so the field is set by the time either
     * response callback posts it.
     */
    private ZAdsClickListener mZAdsClickListener = new ZAdsClickListener() {
        @Override
        public void onClickSBAds(Context context) {
            clickSBBannerAction(context);
        }

        @Override
        public void onClickHZAds(Context context) {
            clickHZBannerAction(context);
        }
    };

}
