/*
 * Wraps the app's configuration and miscellaneous server calls, each as one method that fills a
 * parameter map from createParams with a method name and adds any request fields. It then posts
 * the map through the inherited API builder, with a Gson TypeToken naming the expected ZBaseResult
 * payload. The parsed result or an error reaches the caller only through the listener passed in,
 * and no method returns data. Each request is sent by the commit that follows its
 * createPostRequest, so a new method here must keep that pair. The URL form of getVideoPath is the
 * exception and builds a custom request instead.
 */
package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZCustomResponseListener;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.community.ZAppUrlData;
import com.calrenor.palm.kitchen.entity.config.ZHomeImg;
import com.calrenor.palm.kitchen.entity.config.ZScanVideo;
import com.calrenor.palm.kitchen.entity.config.ZSystemUrl;
import com.calrenor.palm.kitchen.entity.config.ZTopicTemp;
import com.calrenor.palm.kitchen.entity.index.ZHomePopup;
import com.calrenor.palm.kitchen.entity.owermessage.ZLocalMessage;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZVisitor;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ZConfigAPI extends ZBaseAPI {
    /**
     * 获取系统配置参数
     */
    public void getSystemUrl(ZResponseListener listener) {
        Map<String, String> map = createParams("SystemUrl");
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // parse the reply's data into ZSystemUrl rather than a raw map; every method below sets
        // its payload type the same way.
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZSystemUrl>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * 获取首页轮播图
     */
    public void getImageUrl(ZResponseListener listener) {
        Map<String, String> map = createParams("HomeBanner");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZHomeImg>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * 获取省份数据
     */
    public void getProvinces(ZResponseListener listener) {
        Map<String, String> map = createParams("LbsProvince");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZSimpleText>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * Unlike the other calls, this sends no createParams map: it fetches the given url directly
     * and reports to a ZCustomResponseListener, and which getVideoPath overload runs depends on
     * the listener type the caller passes.
     */
    public void getVideoPath(String url, ZCustomResponseListener listener) {
        API.createCustomRequest(url, 0, null, listener).commit();
    }

    /**
     * 获取社区的话题标签
     */
    public void getSheQuTopic(ZResponseListener listener) {
        Map<String, String> map = createParams("ShequTopic");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZTopicTemp>>() {
        }.getType(), listener)
                .commit();
    }

    /**
     * 获取APP的公告
     */
    public void getOwnerMessage(ZResponseListener listener) {
        Map<String, String> map = createParams("MessageList");
        // Paging is pinned to page 1 with size 100, so only the first hundred announcements come
        // back and no later page can be asked for through this method.
        map.put("size", "100");
        map.put("page", "1");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZLocalMessage>>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * 获取首页的弹窗数据和控制显示
     */
    public void homePopup(ZResponseListener listener) {
        Map<String, String> map = createParams("HomePopup");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZHomePopup>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * 调取分享信息
     */
    public void getAppShare(String shareModule, String shareID, ZResponseListener listener) {
        Map<String, String> params = createParams("AppShare");
        params.put("shareModule", shareModule);
        params.put("shareID", shareID);
        API.createPostRequest(params, new TypeToken<ZBaseResult<ZShare>>() {
        }.getType(), listener)
                .commit();
    }

    /**
     * 获取临时的用户信息
     */
    public void userInfo(String visitorId, ZResponseListener listener) {
        Map<String, String> map = createParams("UserInfo");
        map.put("visitor_id", visitorId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZVisitor>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * 获取app地址
     */
    public void getAppUrl(String module, String id, ZResponseListener listener) {
        Map<String, String> map = createParams("AppUrl");
        map.put("module", module);
        map.put("id", id);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZAppUrlData>>() {
        }.getType(), listener)
                .commit();
    }

    /**
     * 支付失败接口
     */
    public void postChargeFailue(String orderNo, ZResponseListener listener) {
        Map<String, String> map = createParams("TradeFailed");
        map.put("orderNo", orderNo);
        // The raw ZBaseResult type means no data payload is parsed, and the listener gets only the
        // envelope, such as its code and message.
        API.createPostRequest(map, new TypeToken<ZBaseResult>() {
        }.getType(), listener)
                .commit();
    }

    /**
     * 扫码视频
     */
    public void getVideoPath(String video, ZResponseListener listener) {
        // Posts the video value under the CodeVideo method name and expects a ZScanVideo payload;
        // this overload is the one chosen when the listener is a ZResponseListener.
        Map<String, String> params = createParams("CodeVideo");
        params.put("video", video);
        API.createPostRequest(params, new TypeToken<ZBaseResult<ZScanVideo>>() {}.getType(), listener).commit();
    }
}
