/*
 * Shows a full-screen share panel from a bottom-anchored PopupWindow and sends content to one of
 * four social platforms. The panel is inflated once in the constructor; show(View) displays it,
 * and any tap on one of its buttons closes it first. The WeChat friend, WeChat moments, QQ and
 * Sina buttons each ask the ShareCallBack for a ShareInfo. They then pass its title, content,
 * image URL and target URL to that platform's sharer. Nothing is shared when no callback has been
 * set.
 */
package com.calrenor.palm.kitchen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.common.lib.socialsdk.share.QQZoneShare;
import com.common.lib.socialsdk.share.ShareInfo;
import com.common.lib.socialsdk.share.SinaShare;
import com.common.lib.socialsdk.share.WXCircleShare;
import com.common.lib.socialsdk.share.WXShare;
import com.calrenor.palm.kitchen.R;
import com.google.gson.Gson;

/**
 * @用于统一处理分享内容工具类
 * @z ZShareUtil shareUtil=new ZShareUtil(this);
 */
public class ZShareUtil implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private ShareCallBack mShareCallBack;
    /**
     * Only the Sina sharer is kept after a share, and callers can reach it through getSinaShare.
     * It stays null until the Sina button has been used.
     */
    private SinaShare mSinaShare;

    public ZShareUtil(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_layout, null);
        view.findViewById(R.id.id_dismiss_window).setOnClickListener(this);
        view.findViewById(R.id.id_wx_friend).setOnClickListener(this);
        view.findViewById(R.id.id_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.id_qq_friend).setOnClickListener(this);
        view.findViewById(R.id.id_sina).setOnClickListener(this);
        view.findViewById(R.id.id_share_cancel).setOnClickListener(this);
        // A focusable, MATCH_PARENT popup with a transparent background, so the whole screen
        // belongs to the panel until it is dismissed.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * 可以自行替换成自己的分享方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The panel closes before the switch, so the dismiss area, cancel and every share button
        // all close it, whether or not sharing follows.
        dismiss();
        ShareInfo shareInfo = null;
        switch (v.getId()) {
            case R.id.id_dismiss_window:
                break;
            case R.id.id_qq_friend:
                // The callback must return a non-null ShareInfo, because its getters are called
                // right away. The context must be an Activity here and for Sina, because of the
                // casts.
                if (mShareCallBack != null) {
                    shareInfo = mShareCallBack.qqFriendShare();
                    QQZoneShare mQQShare = new QQZoneShare((Activity) mContext, "YOUR_QQ_APP_ID");
                    mQQShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getTargetUrl(), null);
                }
                break;
            case R.id.id_wx_circle:
                if (mShareCallBack != null) {
                    shareInfo = mShareCallBack.wxCircleShare();
                    WXCircleShare mWXShare = new WXCircleShare(mContext, "YOUR_WX_APP_ID");
                    mWXShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getTargetUrl(), null);
                }
                break;
            case R.id.id_wx_friend:
                if (mShareCallBack != null) {
                    shareInfo = mShareCallBack.wxFriendShare();
                    System.out.println("-----------------SHARE--------------->" + new Gson().toJson(shareInfo));
                    WXShare mWXShare = new WXShare(mContext, "YOUR_WX_APP_ID");
                    mWXShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getTargetUrl(), null);
                }
                break;
            case R.id.id_sina:
                if (mShareCallBack != null) {
                    shareInfo = mShareCallBack.sinaShare();
                    mSinaShare = new SinaShare((Activity) mContext, "YOUR_SINA_APP_KEY");
                    mSinaShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getTargetUrl(), null);
                }
                break;
            case R.id.id_share_cancel:
                break;
        }
    }

    private void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A window token is needed for showAtLocation, so the anchor view v should already be attached
     * to a window.
     */
    public void show(View v) {
        if (mPopupWindow == null) {
            return;
        }
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.mShareCallBack = shareCallBack;
    }

    public SinaShare getSinaShare() {
        return mSinaShare;
    }

    /**
     * Each method is called only when its matching button is tapped and must return the content to
     * share for that platform.
     */
    public interface ShareCallBack {
        ShareInfo wxFriendShare();

        ShareInfo wxCircleShare();

        ShareInfo qqFriendShare();

        ShareInfo sinaShare();
    }
}
