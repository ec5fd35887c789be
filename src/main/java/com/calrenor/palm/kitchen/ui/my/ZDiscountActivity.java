/*
 * Shows a remote discount page in a WebView that has JavaScript and DOM storage turned on.
 * initView binds the toolbar and the WebView and installs a WebViewClient. That client keeps
 * http(s) links inside the WebView and passes other schemes to an app that can view them. initData
 * then queues the page load and sets the toolbar title.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

public class ZDiscountActivity extends ZBaseActivity {
    private ZToolBarLayout mToolBar;
    private WebView mContentWv;
    /**
     * Created during activity construction on the main thread, so runnables posted to it run on
     * that thread, where WebView calls belong.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*android oreo 状态栏适配*/
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zsucc_case);
        // mContentWv is assigned only in initView, so initView must already have run by this line.
        mContentWv.getSettings().setJavaScriptEnabled(true);
        mContentWv.getSettings().setDomStorageEnabled(true);

    }

    @Override
    public void initView() {
        mToolBar = findView(R.id.id_tool_bar);
        mContentWv = findView(R.id.content);
        mContentWv.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法使得打开网页时不调用系统浏览器，而是在本WebView中显示；
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any http or https URL stays in this WebView; returning true tells the WebView
                // the load is handled here.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other schemes go to an external viewer. If no activity resolves the intent,
                    // or parsing or starting it throws, the link is simply dropped, because every
                    // path returns true and the WebView never loads it itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        return true;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    return true;
                }
                return true;
            }
        });

    }

    @Override
    public void initData() {
        readHtmlFormAssets();
        mToolBar.setTitle("领劵特购");
    }

    private void readHtmlFormAssets() {
        // The worker thread only posts back to handler, so loadUrl runs later on the main thread,
        // after initData has also set the title.
        new Thread() {
            @Override
            public void run() {
                super.run();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContentWv.loadUrl("https://discount.example/");
                    }
                });
            }
        }.start();

    }
}
