/*
 * Full-screen picture viewer: onCreate builds a black frame holding one GestureImageView,
 * initIntent reads the picture's url from intent_pic_path, initView sets the fit and a tap to
 * close, and initData has the base screen's imageLoader load the url into the view.
 */
package com.calrenor.palm.kitchen.ui.pic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.common.lib.guestureimageview.GestureImageView;

/**
 * 查看大图：黑底全屏显示 extra intent_pic_path（网络地址）的图片，可拖动缩放，单击关闭。
 */
public class ZComBigPicActivity extends ZBaseActivity {

    private GestureImageView mImageView;
    private String mPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code, so no layout file is needed.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mImageView = new GestureImageView(this);
        root.addView(mImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mPicPath = getIntent().getStringExtra("intent_pic_path");
    }

    @Override
    public void initView() {
        // 图片宽度撑满屏幕
        mImageView.fixWWrap();
        // A single tap anywhere on the picture closes the screen.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        imageLoader.loadNormalImage(mPicPath, mImageView);
    }
}
