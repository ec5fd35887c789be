/*
 * Shows a three-page image guide in a ViewPager linked to a ZIndicatorView, with buttons to skip
 * or to log in. Every way out ends in startMainActivity. That happens through the skip button,
 * through a RESULT_OK from the login flow started with request code 83, or through loginSuccess
 * after one of the social login operations. startMainActivity fades into ZMainActivity and
 * finishes this screen.
 */
package com.calrenor.palm.kitchen.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.base.ZBaseLoginActivity;
import com.calrenor.palm.kitchen.utils.ZStatusBarUtil;
import com.calrenor.palm.kitchen.view.ZIndicatorView;

public class ZGuideActivity extends ZBaseLoginActivity {

    private ViewPager mViewPager;
    private ZIndicatorView mIndicatorView;

    private final int LOGIN_REQUEST_CODE = 83;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZStatusBarUtil.hideStatusBar(getWindow(), true);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findView(R.id.id_guide_view_pager);
        mIndicatorView = (ZIndicatorView) findView(R.id.id_guide_indicator);
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mIndicatorView.setViewPager(mViewPager);
        // INVISIBLE hides the toolbar while it still takes up its space in the layout.
        myToolBar.setVisibility(View.INVISIBLE);
    }

    //暂不登录点击事件
    public void guideSkip(View view) {
        startMainActivity();
    }

    //  进入登录页面
    public void guideLogin(View view) {
        // This request code must match the one checked in onActivityResult for a successful login
        // to open the main screen.
        userManager.isLoginAndLogin(this,LOGIN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            startMainActivity();
        }
    }

    public void qqLogin(View view) {
        qqLoginOperate();
    }

    public void xlLogin(View view) {
        SINALoginOperate();
    }

    public void wxLogin(View view) {
        WXLoginOperate();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loginSuccess() {
        startMainActivity();
    }

    class PagerAdapter extends FragmentPagerAdapter{

        /**
         * Holds one drawable id per page. getCount returns this length, so getItem indices stay
         * inside the array.
         */
        int[] pageId = new int[]{
                R.drawable.guide_01,
                R.drawable.guide_02,
                R.drawable.guide_03
        };

        public PagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {

            // Each call creates a new fragment carrying the drawable id in its arguments, which
            // ZGuideFragment reads back under resId.
            ZGuideFragment fragment = new ZGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("resId",pageId[i]);

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageId.length;
        }
    }

    @Override
    public void onBackPressed() {
        System.exit(0);
    }

    public void startMainActivity(){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context,ZMainActivity.class);
        startActivity(intent);
        // Replaces the default transition with a fade between this screen and the main screen.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        finish();
    }
}
