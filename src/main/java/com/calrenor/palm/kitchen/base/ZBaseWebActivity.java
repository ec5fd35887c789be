/*
 * Base activity that shows a web page in a WebView under the app toolbar. onCreate sets the
 * layout, clears all cookies, then runs initView and initData. initIntent reads the url, title, id
 * and two flags from intent extras, and finishes the activity when the url is empty. initData
 * configures the WebView, shows the last '#'-separated part of the title, and loads the url after
 * addParam has appended the user id and token. The WebViewClient closes the activity on certain
 * urls, the chrome client drives the progress bar and confirm button, and the back key steps
 * through web history before closing.
 */
package com.calrenor.palm.kitchen.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZStatusBarUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class ZBaseWebActivity extends ZToolBarActivity {
    private static final String TAG = "ZBaseWebActivity";
    private static int counter = 0;

    public WebView webView;
    public View mWebLayout;
    public View mTempTool;
    //跳转需要的参数：web地址，title,课程id
    public String title;
    public String url;
    public String subjectId;
    private ProgressBar progressBar;
    private View mLoadView;
    private TextView mErrorText;
    public boolean mShareNo;
    public boolean mHideHeader;
    public static String JS_NAME = "openDishesWithTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_base_web);
        ZLogUtil.d(TAG, "onCreate");
        CookieManager.getInstance().removeAllCookie();
        initView();
        initData();
    }

    @Override
    public void initView() {
        webView = (WebView) findView(R.id.id_web_content);
        progressBar = (ProgressBar) findView(R.id.id_web_pb);
        mLoadView = findView(R.id.id_load_error_view);
        mErrorText = (TextView) findView(R.id.id_empty_error_tips);

        mTempTool = findView(R.id.id_temp_web_toolbar);
        mWebLayout = findView(R.id.web_layout);

        // On SDK levels KITKAT through O inclusive, the temporary toolbar gets a top margin equal
        // to the status bar height so it sits below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTempTool.getLayoutParams());
            layoutParams.setMargins(0, ZStatusBarUtil.getStatusBarHight(this), 0, 0);
            mTempTool.setLayoutParams(layoutParams);
        }

        // The error view starts hidden; onReceivedError shows it, and onProgressChanged keeps the
        // confirm button hidden while it is visible.
        mLoadView.setVisibility(View.GONE);
        mErrorText.setText("亲，您的网络走神了！！！");
        myToolBar.hideConfirmBtn();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        url = getIntent().getStringExtra("intent_web_url");
        // finish() does not end this method, so the remaining extras are still read and logged for
        // an activity that is closing.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "请传入url", Toast.LENGTH_SHORT).show();
            finish();
        }
        title = getIntent().getStringExtra("intent_web_title");
        subjectId = getIntent().getStringExtra("intent_web_id");
        mShareNo = getIntent().getBooleanExtra("intent_web_no_share", false);
        mHideHeader = getIntent().getBooleanExtra("intent_web_no_header", false);
        ZLogUtil.i(TAG, "---url=" + url);
        ZLogUtil.i(TAG, "---title=" + title);
        ZLogUtil.i(TAG, "---subjectId=" + subjectId);
        ZLogUtil.i(TAG, "---mShareNo=" + mShareNo);
        ZLogUtil.i(TAG, "---mHideHeader=" + mHideHeader);
    }

    @Override
    public void initData() {
        setting();
        if (TextUtils.isEmpty(title)) {
            myToolBar.setTitle("");
        } else {
            // Only the segment after the last '#' is shown: "Menu#Soup" gives "Soup", and a title
            // with no '#' is shown whole.
            String[] titleAll = title.split("#");
            String newTitle = titleAll[titleAll.length - 1];
            myToolBar.setTitle(newTitle);
        }
        ZLogUtil.d(TAG, "---load web url = " + addParam(url));
        webView.loadUrl(addParam(url));
    }

    public void setting() {
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebChromeClient(new MWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any occurrence of "/index.php" in the requested url closes the activity, and so
                // does an exact match on the market page. The super result is still returned
                // either way.
                int count = countStr(url.toString(), "/index.php");
                ZLogUtil.v("wqwq" + TAG + "/countStr/", count + "");
                if(count > 0) {
                    ZBaseWebActivity.this.finish();
                }

                ZLogUtil.v("wqwq" + TAG + "/", url);
                if ("http://h5.kitchen.example/market/index.html".equals(url)) {
                    ZBaseWebActivity.this.finish();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mLoadView.setVisibility(View.VISIBLE);
                myToolBar.hideConfirmBtn();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so pages with certificate problems are never
                // shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ZLogUtil.d(TAG, "==========onPageStarted=url=============" + url);
                super.onPageStarted(view, url, favicon);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }


    /**
     * Downloads are not handled in the app; the url is passed to an ACTION_VIEW intent so another
     * app can open it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //goBack()表示返回webView的上一页面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setProgressBarEnable(boolean enable) {
        if (enable) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the subjectId reset to "-1" happen only the first time the Tour page finishes loading
     * in this activity.
     */
    private boolean has100 = false;

    class MWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100 the progress bar is hidden, and the confirm button appears only if the error
            // view is not showing and the url this activity was started with is not the Tour page.
            // Below 100 the bar is shown and the button hidden.
            if (newProgress == 100) {
                if (view.getUrl() != null && view.getUrl().contains("http://pub.cookbook.example/html/Tour.html")) {
                    //如果是旅游登录页面的问题则先恢复默认值
                    if (!has100) {
                        subjectId = "-1";
                        ZLogUtil.v(TAG, "===============newProgress == 100================");
                    }
                    has100 = true;
                }
                progressBar.setVisibility(View.GONE);
                if(mLoadView.getVisibility() != View.VISIBLE && !"http://pub.cookbook.example/html/Tour.html".equals(url)) {
                    myToolBar.showConfirmBtn();
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                myToolBar.hideConfirmBtn();
            }
        }

    }


    /**
     * Counts non-overlapping occurrences by recursing on the text after each match:
     * countStr("/a/index.php/b/index.php", "/index.php") is 2. The tag must be non-empty, because
     * an empty tag matches at index 0 and each call recurses on the same string until the stack
     * overflows.
     */
    public static int countStr(String texts, String tag) {
        if (texts.indexOf(tag) == -1) {
            return 0;
        } else if (texts.indexOf(tag) != -1) {
            return 1 + countStr(texts.substring(texts.indexOf(tag) + tag.length()), tag);
        }
        return 0;
    }

    /**
     * app访问每个h5,至少传递用户id和token
     */
    public String addParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("www.")) {
            url = "http://" + url;
        }

        Map<String, String> params = new HashMap<>();
        // The id and token are added in every environment whose ENV_TYPE is not 0, or in
        // environment 0 only for app hosts. Empty values are skipped.
        if(ZConfig.ENV_TYPE != 0 || isAppHost(url)) {
            if (!TextUtils.isEmpty(userManager.getUid())) {
                params.put("user_id", userManager.getUid());
            }
            if (!TextUtils.isEmpty(userManager.getToken())) {
                params.put("token", userManager.getToken());
            }
        }
        return convertParameters(url, params);
    }

    /**
     * The host must be exactly kitchen.example or end with ".kitchen.example" after lowercasing,
     * so "notkitchen.example" does not match. Urls containing a backslash, or with no parseable
     * host, are rejected.
     */
    private static boolean isAppHost(String url) {
        if (url.indexOf('\\') != -1) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("kitchen.example") || host.endsWith(".kitchen.example");
    }

    private static String convertParameters(String url, Map<String, String> params) {
        final StringBuilder encodedParams = new StringBuilder();
        encodedParams.append(url);
        if (!url.contains("?")) {
            encodedParams.append("?");
        } else {
            encodedParams.append('&');
        }
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    encodedParams.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        } catch (Exception ex) {
            // UTF-8 is supported on every Java platform, so this path turns any encoding exception
            // into an unchecked one.
            throw new RuntimeException("Encoding not supported: UTF-8", ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown.
        webView.destroy();
    }
}
