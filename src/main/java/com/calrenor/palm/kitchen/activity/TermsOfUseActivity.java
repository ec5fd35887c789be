/*
 * Shows the terms of use in a WebView that loads a fixed remote page. It reuses the famous-info
 * layout, hiding the title image and setting the title text. The back button closes the screen,
 * and MobclickAgent tracks the page on resume and pause.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 使用条款页面
 */
public class TermsOfUseActivity extends BaseActivity {

    // 定义网页控件
    @ViewInject(R.id.wv_famous_info)
    private WebView webView;

    @ViewInject(R.id.ibtn_famous_info_back)
    private ImageButton backButton;

    /**
     * 注册按钮处理信息
     */
    private void registerActivity() {
        // 注册标题
        ImageView image = (ImageView) findViewById(R.id.img_title);
        // The shared layout's title image is hidden and its text replaced, so it reads as the
        // terms page.
        image.setVisibility(View.GONE);
        TextView text = (TextView) findViewById(R.id.tv_title);
        text.setText(getString(R.string.terms_of_use));

        // 返回按钮注册监听
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 为网页视图设置属性
        WebSettings ws = webView.getSettings();
        // 单列布局
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置缩放
        ws.setBuiltInZoomControls(true);
        ws.setLoadWithOverviewMode(true);

        // 支持viewport
        ws.setUseWideViewPort(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_info);
        ViewUtils.inject(this);

        registerActivity();

        // Called after registerActivity, so the WebView settings are in place before the page
        // loads.
        webView.loadUrl("http://client.recipes.example/app/attached/agreement.html");
    }

    /**
     * 基于友盟平台，启用页面跟踪
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 基于友盟平台，关闭页面跟踪
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
