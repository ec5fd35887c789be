/*
 * Static entry points for assorted server calls: vouchers and video payment, video play reporting,
 * a file MD5 check, phone binding and its check code, member info, a lottery, device binding, and
 * the splash-ad requests with their reports. Two request paths are used. charge and
 * videoPlayStaticsReport hand a parameter map to the inherited API builder with a Gson type and a
 * ZResponseListener. The others post with OkHttpUtils and leave parsing to the caller's Callback.
 * The ad calls go either to external ad hosts or to ZConfig.HOST_ADDRESS with createParams.
 */
package com.calrenor.palm.kitchen.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.charge.ZCharge;
import com.calrenor.palm.kitchen.entity.migu.ZMiGu;
import com.calrenor.palm.kitchen.module.push.ZPushManage;
import com.calrenor.palm.kitchen.utils.MD5Util;
import com.calrenor.palm.kitchen.utils.ZHardInfosUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class ZCommonAPI extends ZBaseAPI {

    /**
     * Each static call builds its own instance and uses that instance's API builder and
     * createParams.
     */
    private static ZCommonAPI build() {
        return new ZCommonAPI();
    }

    /*充值*/
    public static void charge(String payType, String orderNo, ZResponseListener listener) {
        ZCommonAPI api = build();
        // The map starts from createParams with the server method name, and the request-specific
        // keys are added on top of it.
        Map<String, String> map = api.createParams("VouchersPay");
        map.put("payType",payType);
        map.put("orderNo",orderNo);
        // The anonymous TypeToken subclass keeps the full generic type ZBaseResult<ZCharge> at
        // runtime, so the reply can be parsed with its typed data for the listener.
        api.API.createPostRequest(map, new TypeToken<ZBaseResult<ZCharge>>() {
        }.getType(), listener).commit();
    }

    /*上报视频播放统计*/
    public static void videoPlayStaticsReport(String recipeId, String isRecipe,String videoRate, long videoTime, ZResponseListener listener) {
        ZCommonAPI api = build();
        // The raw Map accepts values of any type, so the long videoTime is turned into a string
        // before it is put.
        Map map = api.createParams("ReportVideo");
        map.put("mainId", recipeId);
        map.put("Btype", isRecipe);
        map.put("device", "android");
        map.put("version", "5.0.4");
        map.put("deviceId", ZPushManage.getIns().getPushId());
        map.put("videoPart", videoRate);
        // For example, a videoTime of 125 is sent as "125".
        map.put("videoPlay", videoTime+"");
        // The raw ZBaseResult type gives the listener only the base result, with no typed payload.
        api.API.createPostRequest(map, new TypeToken<ZBaseResult>() {
        }.getType(), listener).commit();
    }


    /*检测MD5文件*/
    public static void toCheckMd5File(String filePath, Callback callback) {
        // A null or empty path returns here without calling the callback, so the caller gets
        // neither onResponse nor onError.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Does not use createParams. The post carries only methodName, version and the file's MD5
        // digest.
        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .addParams("methodName", "CheckMd5File")
                .addParams("version", "5.3.3")
                .addParams("md5File", MD5Util.digestFileMd5(filePath))
                .build()
                .execute(callback);
    }

    /*购买视频*/
    public static void VideoPayment(String payType, String orderNo, Callback callback) {
        // Builds an instance only to get the createParams map. The request itself goes out through
        // OkHttpUtils.
        Map<String, String> map = build().createParams("VideoPayment");
        map.put("payType", payType);
        map.put("orderNo", orderNo);

        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .params(map)
                .build()
                .execute(callback);
    }

    /*
    * 咪咕会员信息
    * */
    public static void getMiguMemberInfo(Callback<ZMiGu> callback) {
        // Adds nothing beyond the base parameters. The typed Callback<ZMiGu> has to parse the
        // reply itself.
        Map<String, String> map = build().createParams("MiGu");
        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .params(map)
                .build()
                .execute(callback);
    }


    /*
    * 绑定手机号码
    * */
    public static void bindPhoneNumber(String mobile,String checkCode,Callback callback) {

        Map<String, String> map = build().createParams("UserBindAccount");
        map.put("mobile", mobile);
        map.put("code", checkCode);

        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * Posts only the mobile number on top of the base parameters.
     */
    public static void getPhoneCheckCode(String mobile, Callback callback) {
        Map<String, String> map = build().createParams("UserAccountSendMsg");
        map.put("mobile", mobile);
        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .params(map)
                .build()
                .execute(callback);
    }


    /*
    * 抽奖
    * */
    public static void getMiGuLuckDraw(Callback callback) {
        Map<String, String> map = build().createParams("MiGuLuckDraw");
        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .params(map)
                .build()
                .execute(callback);
    }

    public static void toBindZCSdkDevice(final Context context, String deviceId) {
        // The query is built by plain concatenation, and deviceId goes in exactly as passed.
        String bindUrl = ZConfig.HOST_ADDRESS+"?methodName=SdkBindDeviceAndUser&action=bind&"+"deviceId="+deviceId;

        // Only a logged-in user adds uid and token. Otherwise the bind is sent with the device id
        // alone.
        if (ZFactoryImpl.newInstance().getUserManager().isLogin()) {
            bindUrl = bindUrl + "&uid="+ZFactoryImpl.newInstance().getUserManager().getUser().getUser_id() + "&token=" + ZFactoryImpl.newInstance().getUserManager().getUser().getToken();
        }

        // Success shows a fixed toast and an error shows the server's respMsg, while the empty and
        // finally hooks do nothing. Both toasts use the captured context when the reply arrives.
        ZReq.build(ZReqMethod.SdkBindDeviceAndUse, new ZReqInterface() {
            @Override
            public void getData(ZReq req) {
                Toast.makeText(context, "设备绑定成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void getErrorData(ZReq req) {
                Toast.makeText(context, req.respMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void getEmptyData(ZReq req) {

            }

            @Override
            public void doFinally(ZReq req) {

            }
        }).setMethod("GET")
                .url(bindUrl).send();
    }

    /*晒铂开屏广告：设备信息交给广告平台*/
    public static void SBAdRequest(Callback callback) {
        // The device details go as one JSON string in the form field "content". No createParams
        // keys are included.
        OkHttpUtils
                .post()
                .url(ZConfig.host("https://ssp.sellbuy.example/api/ad"))
                .addParams("content", ZHardInfosUtil.getIns().getContentToJsonString())
                .build()
                .execute(callback);
    }

    /*互众开屏广告：广告位和设备信息（已URL编码）*/
    public static void HZAdRequest(String adspaceId, Callback callback) {
        // A GET whose query is joined by concatenation. adspaceId is inserted as passed.
        OkHttpUtils
                .get()
                .url(ZConfig.host("https://ad.huzhong.example/api/ad") + "?adspace_id=" + adspaceId
                        + "&device=" + ZHardInfosUtil.getIns().HZDeviceToJsonString())
                .build()
                .execute(callback);
    }

    /*晒铂曝光上报：请求广告给出的上报地址*/
    public static void SbAdImpExposureReport(String url, Callback callback) {
        // The url is used whole and nothing is added to it, so the four report methods differ only
        // in the url the caller supplies.
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /*晒铂点击上报*/
    public static void SbAdImpClickReport(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /*互众曝光上报*/
    public static void HzAdImpExposureReport(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /*互众点击上报*/
    public static void HzAdClickReport(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /*开屏广告统计：type 1 点击，2 曝光*/
    public static void AdReportStatistics(String type, String adId, Callback callback) {
        // The method name comes from the ZReqMethod constant rather than a literal, and the post
        // goes to ZConfig.HOST_ADDRESS.
        Map<String, String> map = build().createParams(ZReqMethod.AdReport.getName());
        map.put("type", type);
        map.put("ad_id", adId);
        // type is passed on unchecked, so callers must send the string form of the code
        // themselves.
        OkHttpUtils.post().url(ZConfig.HOST_ADDRESS).params(map).build().execute(callback);
    }

    /*开屏广告 广告请求统计，返回记录号 insert_id*/
    public static void adRequestStatistics(String adId, Callback callback) {
        // The callback must read the returned record number so it can be handed to
        // AdResponceStatistics.
        Map<String, String> map = build().createParams(ZReqMethod.AdRequestStatistics.getName());
        map.put("ad_id", adId);
        OkHttpUtils.post().url(ZConfig.HOST_ADDRESS).params(map).build().execute(callback);
    }

    /*开屏广告 广告响应统计，带请求的记录号*/
    public static void AdResponceStatistics(String insertId, Callback callback) {
        Map<String, String> map = build().createParams(ZReqMethod.AdResponseStatistics.getName());
        map.put("insert_id", insertId);
        OkHttpUtils.post().url(ZConfig.HOST_ADDRESS).params(map).build().execute(callback);
    }
}
