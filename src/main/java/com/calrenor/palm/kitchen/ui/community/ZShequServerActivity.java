/*
 * Shows a toolbar screen whose WebView displays a local HTML page bundled in the app's assets
 * instead of loading remote content.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.os.Bundle;
import android.webkit.WebView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;

public class ZShequServerActivity extends ZToolBarActivity {

    private WebView mContentWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zlogin_server);
    }

    @Override
    public void initView() {
        mContentWv = findView(R.id.content);
    }

    @Override
    public void initData() {
        readHtmlFormAssets();
    }

    private void readHtmlFormAssets() {
        mContentWv.loadUrl("file:///android_asset/shequ.html");
    }
}
