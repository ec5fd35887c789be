/*
 * Routes the text decoded from a scanned code to an action, driven by parseResult. Text whose path
 * contains "/Green/pages/" is either opened in a browser or, for other pages under that path, sent
 * as a CodeVideo request whose reply opens the dish player. Text containing "LinkToBind" binds a
 * device by its deviceId query value. Any other text is treated as a web address and opened. A
 * video lookup shows a loading message on the shared ZDialogUtil, and the request callback hides
 * it when the request finishes.
 */
package com.calrenor.palm.kitchen.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.config.ZScanVideo;
import com.google.gson.Gson;

public class ZParseZXingUtil {
    private static final String TAG = ZParseZXingUtil.class.getSimpleName();

    /**
     * Used both to start activities and as the parent for the loading dialog and player jump, so
     * it must stay a live Activity while a request is pending.
     */
    private Activity mActivity;
    private ZDialogUtil mDialogUtil;

    public ZParseZXingUtil(Activity activity) {
        this.mActivity = activity;
        mDialogUtil = new ZDialogUtil(mActivity);
    }

    /**
     * The order of checks matters: the "/Green/pages/" test comes before the bind test, so a video
     * or ingredients address containing "LinkToBind" is never treated as a bind link.
     */
    public void parseResult(String result) {
        ZLogUtil.i(TAG, "---parseResult=" + result);
        if (isVideoPath(result)) {
            if (isIngredientsPath(result)) {
                startHtml(result);
            } else {
                convertVideoPath(result);
            }
        } else {
            if (isBindZCSdkDevicePath(result)) {
                parseBindZCSdkDevicePath(result);
                return;
            }
            if (!result.startsWith("http://") && !result.startsWith("https://")) {
                result = "http://" + result;
            }
            startHtml(result);
        }
    }

    private boolean isBindZCSdkDevicePath(String result) {
        return !TextUtils.isEmpty(result) && result.contains("LinkToBind");
    }

    /**
     * Reads methodName and deviceId from the query string; methodName is only logged. Nothing
     * happens when deviceId is missing or empty.
     */
    private void parseBindZCSdkDevicePath(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(result);
        String methodName = urlQuerySanitizer.getValue("methodName");
        String deviceId = urlQuerySanitizer.getValue("deviceId");
        ZLogUtil.i(TAG, "---methodName=" + methodName + "-deviceId=" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            // If the login check does not report a logged-in user, the id is stored under the key
            // "deviceId" in ZComParams rather than bound now.
            if (ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(mActivity, 1)) {//登录状态
                ZCommonAPI.toBindZCSdkDevice(mActivity, deviceId);
            } else {
                ZComParams.saveParamsList("deviceId", deviceId);
            }
        }
    }

    /**
     * The loading message is set before the request is sent; doFinally in mZReqInterface hides it
     * once the request ends.
     */
    private void convertVideoPath(String result) {
        ZLogUtil.i(TAG, "---VideoPath=" + result);
        mDialogUtil.setLoadingMsg("正在获取视频地址...");
        ZReq.build(ZReqMethod.CodeVideo, mZReqInterface)
                .param(ZReqParams.CodeVideo(truncateUrlPage(result))).send();
    }

    private String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String lowerCaseUrl = strURL.trim().toLowerCase();
        String[] arrSplit = lowerCaseUrl.split("[?]");
        if (lowerCaseUrl.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    String[] arrSplitEqual = arrSplit[1].split("=");
                    if (arrSplitEqual.length > 1) {
                        strAllParam = arrSplitEqual[1];
                    }
                }
            }
        }
        return strAllParam;
    }

    private void startHtml(String result) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
        mActivity.startActivity(intent);
    }

    private boolean isVideoPath(String result) {
        return result != null && result.contains("/Green/pages/");
    }

    /**
     * Matches the material.jsp, zr.jsp and kit.jsp pages under "/Green/pages/"; parseResult opens
     * these in a browser instead of looking up a video.
     */
    private boolean isIngredientsPath(String result) {
        return (result != null && result.contains("/Green/pages/material.jsp")) || result.contains("/Green/pages/zr.jsp") || result.contains("/Green/pages/kit.jsp");
    }


    /**
     * Receives the CodeVideo reply. Errors show the response message as a toast, empty replies do
     * nothing, and every outcome hides the loading dialog in doFinally.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case CodeVideo:
                    // The player opens only when the reply parses and its dishes info has both a
                    // non-empty id and a non-empty name; otherwise the scan ends silently apart
                    // from the dialog closing.
                    ZScanVideo entity = new Gson().fromJson(zReq.respData, ZScanVideo.class);
                    if (entity != null && entity.getDishesInfo() != null && !TextUtils.isEmpty(entity.getDishesInfo().getDishes_id()) && !TextUtils.isEmpty(entity.getDishesInfo().getDishes_name())) {
                        ZLogUtil.i(TAG, entity.getDishesInfo().getDishes_id() + ";" + entity.getDishesInfo().getDishes_name());
                        if (entity.getVideoPath().size() == 2) {
                            ZJumpUtil.jumpPlayer(mActivity, entity.getDishesInfo().getDishes_id(), ZConstant.VideoType.Dish, entity.getDishesInfo().getDishes_name(), "");
                        } else {
                            ZJumpUtil.jumpPlayer(mActivity, entity.getDishesInfo().getDishes_id(), ZConstant.VideoType.Dish, entity.getDishesInfo().getDishes_name(), "");
                        }
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            ZToastUtil.show(zReq.respMsg);
        }

        @Override
        public void getEmptyData(ZReq zReq) {
        }

        @Override
        public void doFinally(ZReq zReq) {
            mDialogUtil.hideDialog();
        }
    };

}
