/*
 * Displays a web page whose address comes from the "sflink" intent extra. onCreate reads the extra
 * and sets the layout. initView enables JavaScript and DOM storage, installs a client that keeps
 * link navigation inside the WebView and cancels the load on SSL errors, and on API 21 and later
 * disallows mixed content. initData sets the toolbar title and starts the load, which a worker
 * thread posts back to the main thread through a Handler.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

public class ZShunfengActivity extends ZBaseActivity{

    private ZToolBarLayout mToolBar;

    private WebView mContentWv;

    private String sflink;
    /**
     * Created during construction on the main thread, so posted Runnables run on the main looper
     * where the WebView may be touched.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // sflink is null if the intent carries no such extra.
        sflink = intent.getStringExtra("sflink");
        setContentView(R.layout.activity_zsucc_case);
    }

    @Override
    public void initView() {
        mToolBar = (ZToolBarLayout) findView(R.id.id_tool_bar);
        mContentWv = (WebView) findView(R.id.content);
        mContentWv.getSettings().setJavaScriptEnabled(true);
        mContentWv.getSettings().setDomStorageEnabled(true);

        mContentWv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("tagxxx", "url:" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("tagxxx", "onReceivedSslError: "+error);
                // cancel() stops loading the page on any certificate error rather than proceeding.
                handler.cancel();
            }
        });

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContentWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

    }

    @Override
    public void initData() {
        readHtmlFormAssets();
        mToolBar.setTitle("顺丰大当家");
    }
    private void readHtmlFormAssets() {
        // The thread does no work besides posting; the actual loadUrl runs on the main thread
        // through the Handler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContentWv.loadUrl(sflink);
                    }
                });
            }
        };

        thread.start();

    }
}
