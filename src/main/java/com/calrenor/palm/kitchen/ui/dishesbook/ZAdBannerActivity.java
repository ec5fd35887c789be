/*
 * Loads a web page in a WebView, with JavaScript and DOM storage on, from the URL in the launching
 * intent's "AdUrl" extra. initView binds the toolbar and the WebView and installs a client that
 * keeps web navigation inside the WebView and hands other schemes to an external app. onCreate
 * stores the URL in mAdUrl. initData then posts the load to the main thread, and the load happens
 * only when the URL has an http or https scheme.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

public class ZAdBannerActivity extends ZBaseActivity {

    private ZToolBarLayout mToolBar;
    private WebView mContentWv;
    private String mAdUrl;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zsucc_case);

        // This line needs mContentWv to be already assigned by initView; otherwise the call fails
        // on a null reference.
        mContentWv.getSettings().setJavaScriptEnabled(true);
        mContentWv.getSettings().setDomStorageEnabled(true);

        mAdUrl = getIntent().getStringExtra("AdUrl");
    }

    @Override
    public void initView() {
        mToolBar = (ZToolBarLayout) findView(R.id.id_tool_bar);
        mContentWv = (WebView) findView(R.id.content);
        mContentWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link by itself.
                // Because "https" also starts with "http", both web schemes reach the else branch
                // and load in this same WebView. Any other scheme becomes a browsable ACTION_VIEW
                // intent, which is dropped silently when no activity resolves it or when starting
                // it throws.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            return true;
                        }
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    @Override
    public void initData() {
        readHtmlFormAssets();
        mToolBar.setTitle("");
    }

    private void readHtmlFormAssets() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The thread only posts back to the handler, which was created with the activity
                // on the main thread. The WebView load therefore runs on the main thread, after
                // the main-thread work already in progress finishes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdUrl != null && isWebUrl(mAdUrl)) {
                            mContentWv.loadUrl(mAdUrl);
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean isWebUrl(String url) {
        // The scheme is compared without regard to case, so "HTTPS" passes. A string with no
        // scheme, such as a bare host name, gives a null scheme, and a "mailto:" link gives
        // another scheme; both fail the check.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
