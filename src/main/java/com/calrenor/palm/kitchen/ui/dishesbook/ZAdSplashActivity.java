/*
 * Loads a web page in a WebView from the launching intent's "HzAdUrl" extra, then sends the user
 * to ZMainActivity when they leave. Setup follows a fixed path: initView binds the toolbar and the
 * WebView and routes navigation, and onCreate reads and logs the URL. initData posts a main-thread
 * load that runs only for an http or https URL and wires the toolbar back button. That button and
 * the hardware back key both start ZMainActivity and finish this activity.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

public class ZAdSplashActivity extends ZBaseActivity {


    private ZToolBarLayout mToolBar;
    private WebView mContentWv;

    private Handler handler = new Handler();
    private String hzAdUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zsucc_case);

        // mContentWv must already be assigned by initView here, or these settings calls fail on a
        // null reference.
        mContentWv.getSettings().setJavaScriptEnabled(true);
        mContentWv.getSettings().setDomStorageEnabled(true);
        hzAdUrl = getIntent().getStringExtra("HzAdUrl");
        // The string concatenation logs a missing extra as the text "null" rather than passing
        // null to the logger.
        Log.d("hzAdUrl",""+ hzAdUrl);
    }

    @Override
    public void initView() {
        mToolBar = (ZToolBarLayout) findView(R.id.id_tool_bar);
        mContentWv = (WebView) findView(R.id.content);
        mContentWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never navigates by itself. Both http and
                // https URLs start with "http" and reload in this WebView. Other schemes go to a
                // browsable ACTION_VIEW intent, and that intent is silently skipped if nothing
                // resolves it or if starting it throws.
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
        // This replaces the toolbar's default back action. It opens ZMainActivity from the
        // application context and finishes this screen, the same as the hardware back key does.
        mToolBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),ZMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void readHtmlFormAssets() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Posting to the main-thread handler keeps the WebView call on the main thread.
                // The load runs after the current main-thread work completes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hzAdUrl != null && isWebUrl(hzAdUrl)) {
                            mContentWv.loadUrl(hzAdUrl);
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean isWebUrl(String url) {
        // The scheme match ignores case. A URL with no scheme gives null, which matches neither
        // web scheme, so nothing loads.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent)
    {
        // The main screen is started and this activity finished before the super call, which then
        // gets the same back press.
        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(getApplicationContext(), ZMainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, paramKeyEvent);
    }
}
