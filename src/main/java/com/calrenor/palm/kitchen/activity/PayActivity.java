/*
 * Shows a payment page in a WebView and watches every URL it loads. onCreate reads the start URL
 * and the food id from the Intent and passes the URL through loadPayUrl, which shows the progress
 * layout through PayHandler and loads the page on the view's thread. PayWebViewClient routes each
 * link back through loadPayUrl and hides the progress when a page finishes. A URL containing the
 * result page's address records the food as bought and finishes with RESULT_OK; the back key steps
 * through web history and, once none is left, finishes with RESULT_FIRST_USER.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 购买食材支付Activity<br>
 * 支付页面以网页形式进行展示
 * 
 */
public class PayActivity extends BaseActivity {

    /**
     * Created in onCreate before the first loadPayUrl call, which sends it a message at once.
     */
    PayHandler payHandler;

    /** 购买食材的食材ID */
    private String foodId = "";

    TextView titleText;

    /** 等待网页加载进度条Layout */
    LinearLayout progressLayout;

    /** 用于加载支付页面网页 */
    private WebView webView;

    private void finishWithResult(int resultCode) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller receives only the result code, with no data Intent.
        setResult(resultCode);
        finish();
    }

    /**
     * 利用字符串解析，解析支付宝的支付结果
     * 
     * @param view WebView
     * @param url 返回码URL
     */
    public void loadPayUrl(WebView view, String url) {
        // Message 3 shows the progress layout; onPageFinished sends 4 to hide it.
        payHandler.sendEmptyMessage(3);
  		System.out.println("进入到支付宝的url======="+url);
        // Payment counts as complete when the URL contains the address returned by ZConfig.host;
        // the food id is then added to AppConfig.purchasedIds before the screen finishes.
        if (url.contains(ZConfig.host("http://203.0.113.10:8080/HandheldKitchen//findPaySource.jsp"))) {
            AppConfig.purchasedIds.add(foodId);
            finishWithResult(RESULT_OK);
        }

        new UrlLoadThread(this, view, url).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_main);

        titleText = (TextView) findViewById(R.id.tv_payFoodName);
        progressLayout = (LinearLayout) findViewById(R.id.ll_payProgress);
        progressLayout.setVisibility(View.VISIBLE);
        payHandler = new PayHandler(this);

        webView = (WebView) findViewById(R.id.wv_paySource);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        Intent intent = this.getIntent();
        String url = intent.getStringExtra("buy_url");
        foodId = intent.getStringExtra("foodId");
        // The start URL goes through loadPayUrl directly, so it gets the same completion check as
        // the links that follow.
        loadPayUrl(webView, url);
        
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new PayChromeClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is always consumed: it first steps back through the web pages, and only when no
        // history is left does it end the screen with RESULT_FIRST_USER, which the caller can tell
        // apart from RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finishWithResult(RESULT_FIRST_USER);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /** 3: a page starts loading, the progress shows; 4: it has loaded, the progress goes. */
    static class PayHandler extends Handler {
        private final PayActivity activity;

        PayHandler(PayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                activity.progressLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == 4) {
                activity.progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /** Every link of the pay pages goes through loadPayUrl, which spots the end of the payment. */
    static class PayWebViewClient extends WebViewClient {
        private final PayActivity activity;

        PayWebViewClient(PayActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            activity.loadPayUrl(view, url);
            // Returning true stops the WebView from loading the link itself; loadPayUrl loads it
            // instead.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.payHandler.sendEmptyMessage(4);
        }
    }

    /** The page's title becomes the screen's title. */
    static class PayChromeClient extends WebChromeClient {
        private final PayActivity activity;

        PayChromeClient(PayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            activity.titleText.setText(title);
        }
    }

    /** Loads the url into the web view, on the view's thread. */
    static class UrlLoadThread extends Thread {
        private final WebView view;
        private final String url;

        UrlLoadThread(PayActivity activity, WebView view, String url) {
            this.view = view;
            this.url = url;
        }

        @Override
        public void run() {
            // post runs the load on the thread that owns the view, where WebView calls must be
            // made.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(url);
                }
            });
        }
    }

}
