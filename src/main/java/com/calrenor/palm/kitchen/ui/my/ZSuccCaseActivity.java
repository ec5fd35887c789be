/*
 * Shows the cooperation-case web page in a WebView and lets the user share it. initView sets a
 * WebViewClient so that links load inside this WebView. initData loads the page, sets the toolbar
 * title and wires its confirm button. That button builds a ZShare with a fixed title, text, link
 * and image, stores it through share(), and opens the share panel. ShareCallBackImpl then reads
 * the stored ZShare to build a ShareInfo for whichever channel the user picks.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

/**
 * 成功合作案例 activity
 */

public class ZSuccCaseActivity extends ZBaseActivity {
    /**
     * Used both as the toolbar title and as the title for each share channel; CONTENT is the
     * matching share text.
     */
    private final String TITLE = "掌厨成功合作案例";
    private final String CONTENT = "强强联合，携手共赢，掌厨期待您的加入！";
    private ZToolBarLayout mToolBar;
    private ZShareUtil mShareUtil; //分享框
    /**
     * Set by share() and read by every ShareCallBackImpl method; it is null until the first share.
     */
    private ZShare mShare;
    private WebView mContentWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zsucc_case);
    }

    @Override
    public void initView() {
        mToolBar = (ZToolBarLayout) findView(R.id.id_tool_bar);
        mContentWv = (WebView) findView(R.id.content);
        mContentWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the clicked URL itself instead of handing
                // it to another app.
                return false;
            }

        });
    }

    @Override
    public void initData() {
        mShareUtil = new ZShareUtil(this);
        readHtmlFormAssets();
        mToolBar.setTitle(TITLE);
        mToolBar.setConfirmImageResource(R.drawable.ic_share_gray);
        mToolBar.setOnConfirmListener(new ZToolBarLayout.OnConfirmClickListener() {
            @Override
            public void onViewClick(View v) {
                ZShare info = new ZShare();
                info.setLink("http://h5.app.example/successful/case.html");
                info.setWx_friend_title(TITLE);
                info.setWx_friend(CONTENT);
                info.setWx_circle(CONTENT);
                info.setZone_friend_title(TITLE);
                info.setZone_friend(CONTENT);
                info.setSina_title(TITLE);
                info.setSina(CONTENT);
                info.setImgUrl("http://img.app.example/sharedImage.png");
                share(info);
            }
        });
    }

    private void readHtmlFormAssets() {
        // Loads the remote page at the same address the share uses as its link.
        mContentWv.loadUrl("http://h5.app.example/successful/case.html");
    }

    public void share(ZShare mShare) {
        // Must be stored before the panel is shown, because the channel callbacks read this field
        // when a channel is chosen.
        this.mShare = mShare;
        // 分享回调类
        ShareCallBackImpl mshareCallBackImpl = new ShareCallBackImpl();
        mShareUtil.setShareCallBack(mshareCallBackImpl);
        // The share panel is shown relative to the ll_case view of this activity's layout.
        mShareUtil.show(findView(R.id.ll_case));
    }
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {
            ShareInfo res = new ShareInfo();
            res.setTitle(mShare.getWx_friend_title());
            res.setContent(mShare.getWx_friend());
            res.setTargetUrl(mShare.getLink());
            // Appends the string from ZBitmapUtil.cropImg(300,300) to the image address; each of
            // the four channels uses the same suffix.
            res.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300,300));
            return res;
        }

        @Override
        public ShareInfo wxCircleShare() {
            ShareInfo res = new ShareInfo();
            // The friends-circle share uses wx_circle for both title and content, so it ignores
            // wx_friend_title.
            res.setContent(mShare.getWx_circle());
            res.setTitle(mShare.getWx_circle());
            res.setTargetUrl(mShare.getLink());
            res.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300,300));
            return res;
        }

        @Override
        public ShareInfo qqFriendShare() {
            ShareInfo res = new ShareInfo();
            // The QQ share takes its title and text from the zone_friend fields.
            res.setTitle(mShare.getZone_friend_title());
            res.setContent(mShare.getZone_friend());
            res.setTargetUrl(mShare.getLink());
            res.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300,300));
            return res;
        }

        @Override
        public ShareInfo sinaShare() {
            ShareInfo res = new ShareInfo();
            res.setTitle(mShare.getSina_title());
            res.setContent(mShare.getSina());
            res.setTargetUrl(mShare.getLink());
            res.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300,300));
            return res;
        }
    }
}
