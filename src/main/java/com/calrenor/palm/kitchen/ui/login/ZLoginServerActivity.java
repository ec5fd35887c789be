/*
 * Shows service.html from the app's assets in a WebView; the login screen's agreeServer opens it.
 * initData loads the page into the WebView that initView looked up, so initView must run first.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;

public class ZLoginServerActivity extends ZToolBarActivity {
        private WebView mContentWv;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_zlogin_server);
        }

        @Override
        public void initView() {
                mContentWv = (WebView) findView(R.id.content);
        }

        @Override
        public void initData() {
                readHtmlFormAssets();
        }

        private void readHtmlFormAssets() {
                mContentWv.loadUrl("file:///android_asset/service.html");
        }
}
