/*
 * Shows one scene's details in a fragment under a custom toolbar that fades from transparent to
 * the main colour as the fragment scrolls. The scene id from the intent goes to the fragment as an
 * argument, and the fragment reports scroll progress back through onScroll. Sharing reads the
 * fragment's loaded scene, fetches share templates once through mZReqInterface, caches them in
 * mShare, then opens the share panel. The ZShareUtil callbacks later fill each platform's title
 * and text from those templates and the scene title.
 */
package com.calrenor.palm.kitchen.ui.scene;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.scene.ZSceneDetails;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;

public class ZSceneDetailsActivity extends ZToolBarActivity implements
        ZShareUtil.ShareCallBack, ZSceneDetailsFragment.ZScrollListener{

    public View mToolbar;
    public TextView mTitle;
    private RelativeLayout mBackLl;
    public ImageView mBackBtn;
    private ImageView mSearchBtn, mShareBtn;

    private String mSceneId;
    private FragmentTransaction fragmentTransaction;
    private ZSceneDetailsFragment fragment;
    private ImageView mSearchGrayBtn, mShareGrayBtn, mBackGrayBtn;
    private View mLine;
    private Drawable mToolDrawable;
    private Drawable mStatusBarDrawable;
    private float mLastValue;

    /**
     * Holds the share templates from the AppShare request. It stays null until the first
     * successful reply, after which the share button opens the panel without asking again.
     */
    private ZShare mShare;
    private ZDialogUtil mDialogUtil;
    /**
     * Copied from the fragment on each share click and used by the share callbacks to fill in the
     * scene title.
     */
    private ZSceneDetails mSceneDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_all_scene);

        // The fragment gets the scene id under its own argument key and reports scrolling back to
        // this activity.
        fragment = new ZSceneDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_fragment_scene_details_scene_id",mSceneId);
        fragment.setArguments(bundle);
        fragment.setScrollListener(this);

        mShareUtil = new ZShareUtil(this);
        mShareUtil.setShareCallBack(this);
        mDialogUtil = new ZDialogUtil(this);

        // After recreation the fragment manager already holds the fragment, so that instance is
        // used and the new one is dropped. The scroll listener is set on it again so scroll
        // updates reach this activity.
        ZSceneDetailsFragment restored = (ZSceneDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.id_frame_container);
        if (restored != null) {
            fragment = restored;
            fragment.setScrollListener(this);
        } else {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.id_frame_container,fragment);
            fragmentTransaction.commit();
        }

        mToolDrawable = ContextCompat.getDrawable(context,R.drawable.main_color_drawable);
        mStatusBarDrawable = ContextCompat.getDrawable(context,R.drawable.main_statusbar_drawable);
        // Both drawables start fully transparent, matching a scroll progress of 0 before onScroll
        // is first called.
        mToolDrawable.setAlpha(0);
        mStatusBarDrawable.setAlpha(0);

    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);

        // Zero insets and no default children let the inflated layout fill the whole toolbar.
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.removeAllViews();

        mToolbar = this.inflater.inflate(R.layout.details_scene_toolbar, null);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // An empty title keeps the default toolbar title from showing next to the custom title
        // view.
        this.setTitle("");
        toolbar.addView(mToolbar, mLayoutParams);


        mTitle = (TextView) mToolbar.findViewById(R.id.id_title_tv);
        mBackLl = (RelativeLayout) mToolbar.findViewById(R.id.id_back_rl);
        mBackBtn = (ImageView) mToolbar.findViewById(R.id.id_back_iv);

        mBackGrayBtn = (ImageView) mToolbar.findViewById(R.id.id_back_iv_gray);
        mSearchGrayBtn = (ImageView) mToolbar.findViewById(R.id.id_search_iv_gray);
        mShareGrayBtn = (ImageView) mToolbar.findViewById(R.id.id_share_iv_gray);
        mLine = mToolbar.findViewById(R.id.id_line_v);

        mSearchBtn =  (ImageView) mToolbar.findViewById(R.id.id_search_iv);
        mShareBtn =  (ImageView) mToolbar.findViewById(R.id.id_share_iv);

        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZSceneDetailsActivity.this.finish();
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpSearchActivity(ZSceneDetailsActivity.this);
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment owns the loaded details, and until it has them the click does
                // nothing.
                mSceneDetails = ZSceneDetailsActivity.this.fragment.mSceneDetails;
                if (mShareUtil == null || mSceneDetails == null)
                    return;

                ZSceneDetailsActivity.this.statistical.onEvent(ZSceneDetailsActivity.this,"statistical_scene_share");

                // On the first share, a loading dialog is shown and templates are fetched for the
                // scene module and this scene id. The panel opens in getData once they arrive.
                if (mShare == null) {
                    mDialogUtil.showLoadingDialog("请稍等...");
                    ZReq.build(ZReqMethod.AppShare, mZReqInterface).param(ZReqParams.AppShare(ZConstant.AppShareModule.Scene.getModuleValue(), String.valueOf(mSceneDetails.getScene_id()))).send();
                } else {
                    mShareUtil.show(ZSceneDetailsActivity.this.findView(R.id.id_share_iv));
                }

            }
        });

        // The status bar starts with the gradient, the same one onScroll uses at progress 0 or
        // below.
        if (this.statueBar != null) {
            this.statueBar.setDrawableForInsert(ContextCompat.getDrawable(this.context, R.drawable.statuebar_bg_gradient));
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mSceneId = this.getIntent().getStringExtra("intent_scene_details_scene_id");
        ZLogUtil.d("zgx","sceneId========" + mSceneId);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    private ZShareUtil mShareUtil;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {

            switch (req.mZReqMethond) {
                case AppShare:
                    // A null parse leaves mShare null, so the next click requests the templates
                    // again.
                    ZShare shareData = ZReq.gson().fromJson(req.respData, ZShare.class);
                    if (shareData != null) {
                        mShare = shareData;
                        mShareUtil.setShareCallBack(ZSceneDetailsActivity.this);
                        mShareUtil.show(ZSceneDetailsActivity.this.findView(R.id.id_share_iv));
                    }
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {

        }

        @Override
        public void getErrorData(ZReq req) {

        }

        @Override
        public void doFinally(ZReq req) {
            // Hides the loading dialog opened by the share click once the request finishes.
            switch (req.mZReqMethond) {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;
            }
        }
    };


    /**
     * Each platform's templates are format strings filled with the scene title. They depend on
     * mShare and mSceneDetails, which are both set before the share panel is shown.
     */
    @Override
    public ShareInfo wxFriendShare() {
        return getShareInfo(String.format(mShare.getWx_friend_title(), mSceneDetails.getScene_title()),
                String.format(mShare.getWx_friend(), mSceneDetails.getScene_title()));
    }

    @Override
    public ShareInfo wxCircleShare() {
        // The Moments share uses only a title with empty content, unlike the other platforms.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent("");
        shareInfo.setTargetUrl(mShare.getLink());
        shareInfo.setTitle(String.format(mShare.getWx_circle(), mSceneDetails.getScene_title()));
        shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
        return shareInfo;
    }

    @Override
    public ShareInfo qqFriendShare() {
        return getShareInfo(String.format(mShare.getZone_friend_title(), mSceneDetails.getScene_title()),
                String.format(mShare.getZone_friend(), mSceneDetails.getScene_title()));
    }

    @Override
    public ShareInfo sinaShare() {
        return getShareInfo(String.format(mShare.getSina_title(), mSceneDetails.getScene_title()), String.format(mShare.getSina(), mSceneDetails.getScene_title()));
    }

    /**
     * This builder is shared by the other platforms: the link and image come from mShare, with
     * ZBitmapUtil.cropImg(300, 300) appended to the image address.
     */
    private ShareInfo getShareInfo(String title, String content) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(content);
        shareInfo.setTargetUrl(mShare.getLink());
        shareInfo.setTitle(title);
        shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300,300));
        return shareInfo;
    }


    /**
     * value is the scroll progress from the fragment. At 0 or below the header is see-through; as
     * it grows toward 1, the solid toolbar, gray icons and divider fade in while the other icons
     * fade out.
     */
    @Override
    public void onScroll(float value) {

        // Once the header is fully opaque, repeated reports of 1 are skipped, since nothing would
        // change.
        if(mLastValue == 1 && value == 1)
            return;

        mLastValue = value;

        if (context == null)
            return;

        // At 0 or below the gradient backgrounds replace the alpha drawables, so the header shows
        // its gradient over the content.
        if (value <= 0) {
            mToolbar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg_gradient));
            if (this.statueBar != null) {
                this.statueBar.setDrawableForInsert(ContextCompat.getDrawable(this, R.drawable.statuebar_bg_gradient));
            }
        } else {
            mToolbar.setBackgroundDrawable(mToolDrawable);
            if (statueBar != null) {
                this.statueBar.setDrawableForInsert(mStatusBarDrawable);
            }
        }

        mBackGrayBtn.setAlpha(value * 1f);
        // The two back icons cross-fade: at 0.3 the gray one has alpha 0.3 and the other 0.7.
        mBackBtn.setAlpha(1f - value * 1f);

        mSearchGrayBtn.setAlpha(value * 1f);
        mShareGrayBtn.setAlpha(value * 1f);

        int textColorStart = Color.WHITE;
        int textColorEnd = this.getResources().getColor(R.color.main_color_1);

        // The title colour is blended between white and main_color_1, passing 1 - value as the
        // ratio.
        mTitle.setTextColor(ZComUtil.blendColors(textColorStart, textColorEnd, 1 - value));

        mLine.setAlpha(value * 1f);

        mSearchBtn.setAlpha(1 - value);
        mShareBtn.setAlpha(1 - value);

        // Progress maps to alpha 0 to 255, so 0.5 gives (int) 127.5 = 127.
        mToolDrawable.setAlpha((int) (value * 255 * 1f));
        // mStatusBarDrawable is only drawn by the status bar, so it is only updated when one exists.
        if (statueBar != null) {
            mStatusBarDrawable.setAlpha((int) (value * 255 * 1f));
        }
    }
}
