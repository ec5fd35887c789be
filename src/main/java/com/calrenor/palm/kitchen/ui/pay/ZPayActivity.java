/*
 * Payment screen with no layout: onCreate reads the server's parameters and the pay type, picks
 * the order string or the WeChat fields out of the JSON, and starts the Alipay or WeChat payment.
 * Alipay's answer comes back on an AsyncTask; WeChat's reaches onResp through handleIntent on the
 * starting or a new intent. The outcomes handled here go through finishWithResult, which returns
 * RESULT_OK with the outcome in pay_result and a message in error_msg.
 */
package com.calrenor.palm.kitchen.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付：extra pay_params_flag 为服务器下发的支付参数（JSON，参数可在 data 字段里），pay_type 为支付方式。
 * 交给支付宝或微信 SDK 支付，结果以 RESULT_OK 返回，extra pay_result 为 success、fail、cancel 或 invalid（未安装）。
 */
public class ZPayActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "ZPayActivity";

    public enum PayType {
        ALIPAY, WXPAY
    }

    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra("pay_params_flag");
        PayType payType = (PayType) getIntent().getSerializableExtra("pay_type");
        ZLogUtil.i(TAG, "---payType=" + payType + " params=" + params);
        if (TextUtils.isEmpty(params) || payType == null) {
            finishWithResult("fail", "支付参数为空");
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            Object data = json.opt("data");
            if (payType == PayType.ALIPAY) {
                // For Alipay a string data field is used first, then an orderInfo field, and
                // otherwise the whole parameter text is the order string.
                aliPay(data instanceof String ? (String) data : json.optString("orderInfo", params));
            } else {
                // For WeChat the request fields come from the data object if there is one, else
                // from the top level.
                wxPay(data instanceof JSONObject ? (JSONObject) data : json);
            }
        } catch (Exception e) {
            // 支付宝参数也可能直接是订单串
            if (payType == PayType.ALIPAY) {
                // Text that is not JSON fails to parse, and for Alipay it is then sent as the
                // order string unchanged.
                aliPay(params);
            } else {
                finishWithResult("fail", e.getMessage());
            }
        }
    }

    private void aliPay(final String orderInfo) {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                // payV2 waits until the payment ends, so it runs in the background.
                return new PayTask(ZPayActivity.this).payV2(orderInfo, true);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                // Only status 9000 counts as success and 6001 as cancel; any other status, or no
                // result map, is a failure with the map's memo as message.
                String status = result == null ? null : result.get("resultStatus");
                if ("9000".equals(status)) {
                    finishWithResult("success", null);
                } else if ("6001".equals(status)) {
                    finishWithResult("cancel", null);
                } else {
                    finishWithResult("fail", result == null ? null : result.get("memo"));
                }
            }
        }.execute();
    }

    private void wxPay(JSONObject json) {
        String appId = json.optString("appid");
        mWXApi = WXAPIFactory.createWXAPI(this, appId);
        mWXApi.handleIntent(getIntent(), this);
        mWXApi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");
        // If the request can't be sent the screen ends at once as a failure; otherwise it waits
        // for onResp.
        if (!mWXApi.sendReq(req)) {
            finishWithResult("fail", "微信支付未能发起");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one and is handed to the WeChat API so its result can
        // reach onResp.
        setIntent(intent);
        if (mWXApi != null) {
            mWXApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 微信支付结果：0 成功，-2 用户取消，其它失败
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            finishWithResult("success", null);
        } else if (resp.errCode == -2) {
            finishWithResult("cancel", null);
        } else {
            finishWithResult("fail", null);
        }
    }

    private void finishWithResult(String payResult, String errorMsg) {
        // Once finishing, a later outcome, such as a late callback, is dropped, so the result
        // already set stays.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
