/*
 * Shows an Alibaba Baichuan item page inside a full-size WebView of its own, using the goods id
 * and pid from the launching Intent. onCreate builds the view and the extra parameters first,
 * because AlibcTrade.show needs the WebView to load into and exParams to send. If either extra is
 * missing or empty, nothing is loaded and the screen stays blank. Back presses move through the
 * WebView's history, and results arriving in onActivityResult go to the SDK's CallbackContext.
 */
package com.calrenor.palm.kitchen.module.alitbc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 在内嵌的webview中打开阿里百川商品详情页
 */

public class ZAlibcWebActivity extends Activity {
    private WebView webView;
    private Map<String, String> exParams = new HashMap<String, String>();//扩展参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String taokeGoodsIds = getIntent().getStringExtra("intent_param_taoke_goods_id");
        String taokePid = getIntent().getStringExtra("intent_param_taoke_pid");

        initView();
        initParams();
        if(!TextUtils.isEmpty(taokeGoodsIds) && !TextUtils.isEmpty(taokePid)){
            // Same derivation as ZAlibc.showGoodsDetail: the adzone id is everything after the
            // last underscore, or the whole pid when there is none.
            String adzoneId = taokePid.substring(taokePid.lastIndexOf("_")+1,taokePid.length());
            ZLogUtil.i("ZAlibcWebActivity", "---taokeGoodsId="+taokeGoodsIds+",taokePid="+taokePid+",adzoneid="+adzoneId);

            AlibcTaokeParams taokeParams = new AlibcTaokeParams();
            taokeParams.setPid(taokePid);
            taokeParams.setAdzoneid(adzoneId);
            taokeParams.extraParams = new HashMap<String, String>();
            taokeParams.extraParams.put("taokeAppkey", ZAlibc.TAOKE_APPKEY);
            AlibcDetailPage page = new AlibcDetailPage(taokeGoodsIds);

            AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);

            // Passing this activity and its webView puts the page inside this screen's WebView,
            // with exParams as the tracking map in place of ZAlibc's getTrackParam.
            AlibcTrade.show(ZAlibcWebActivity.this, webView, null, null, page, showParams, taokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });

        }
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(this, null);
        webView = new WebView(this);
        // JavaScript is switched on before the view is attached and before show loads any page
        // into it.
        webView.getSettings().setJavaScriptEnabled(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(webView, params);
        setContentView(layout);

    }

    private void initParams() {
        exParams.put("szzc", "示例商户");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so results go only to CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first returns through pages visited in the WebView and closes the screen only when
        // no history is left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // 释放sdk资源
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

}
