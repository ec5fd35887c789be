/*
 * Hosts the home screen's tabbed pages: a view pager with swiping turned off, driven by a tab
 * strip, with a title bar above it. The pager's adapter creates each page fragment lazily and
 * caches it in mFragmentMap by position. It triggers a page's network load the first time that
 * page becomes the primary item while its view already exists. The start tab comes from the
 * fragment arguments. onActivityResult hands a scan result string to the ZParseZXingUtil helper
 * created in onCreate.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.lib.zxing.activity.CaptureActivity;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.ui.list.ZAllSortFragment;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZParseZXingUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;
import com.calrenor.palm.kitchen.view.ZNoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 */
public class ZIndexFragment extends ZBaseFragment implements View.OnClickListener{

    private static final String TAG = "ZIndexFragment";

    /**
     * Request code that ties a result in onActivityResult back to the capture activity started by
     * startScanActivity.
     */
    private final int SCAN_REQUEST_CODE = 0x888;//扫码

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private IndexAdapter mIndexAdapter;
    private ZParseZXingUtil mParseZXingUtil;

    /**
     * 维护所有显示的子项
     */
    private Map<Integer, ZBaseFragment> mFragmentMap;
    private ImageView mTitlebarLeftIcon;
    private ImageView mTitlebarRightIcon;
    private int defaultShowPage=0;//默认加载的页签下标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParseZXingUtil = new ZParseZXingUtil(getActivity());
        // The intent_param_default_page_index argument selects the first tab shown. Without it,
        // page 0 is used.
        if (getArguments() != null && getArguments().containsKey("intent_param_default_page_index")) {
            defaultShowPage = getArguments().getInt("intent_param_default_page_index", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = findView(R.id.id_index_viewpager);
        ((ZNoScrollViewPager)mViewPager).setNoScroll(true);// 去掉 viewpager 左右滑动
        mTabStrip = findView(R.id.index_tabstrip);
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setTabPaddingLeftRight(ZScreenUtil.dp2px(12));
        mIndexAdapter = new IndexAdapter(getContext(), getChildFragmentManager());
        mViewPager.setAdapter(mIndexAdapter);
        mTabStrip.setViewPager(mViewPager);
        // Keeps up to three pages on each side of the current one alive, so pages that have
        // already loaded are not destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        if (mViewPager.getCurrentItem() != defaultShowPage) {
            mViewPager.setCurrentItem(defaultShowPage);
        }
        //标题栏
        mTitlebarLeftIcon = findView(R.id.id_scan_btn);
        // The left title-bar button is given the back icon, and in onClick it finishes the host
        // activity rather than scanning.
        mTitlebarLeftIcon.setImageResource(R.drawable.ic_back_glay);
        mTitlebarLeftIcon.setOnClickListener(this);
        mTitlebarRightIcon = findView(R.id.id_search_btn);
        // The search button is hidden, so its click branch can only run while the button is
        // visible.
        mTitlebarRightIcon.setVisibility(View.GONE);
        mTitlebarRightIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_scan_btn:
                getActivity().finish();
                break;
            case R.id.id_search_btn:
                statistical.onEvent(getContext(), "statistical_search_icon");
                ZJumpUtil.jumpSearchActivity(getContext());
                break;
            default:
                break;
        }
    }

    private void startScanActivity() {
        statistical.onEvent(getContext(), "statistical_scan");
        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(openCameraIntent, SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reads the scanned text from the "result" extra. This branch runs only for this
            // fragment's own request code with a successful result.
            String result = data.getStringExtra("result");
            ZLogUtil.i(TAG,"---onActivityResult-result="+result);
            mParseZXingUtil.parseResult(result);
        }
    }

    private class IndexAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private Context mContext;

        /**
         * control page request data
         */
        public boolean[] mInit = { false, false, false };

        /**
         * The constructor creates mFragmentMap, so the outer fragment's cache exists only once
         * this adapter is built in onViewCreated. Each new adapter starts with an empty cache.
         */
        public IndexAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
            mFragmentMap = new HashMap<>();
            // The page count equals the length of the view_pager_index_title string array, so
            // adding a tab means adding a title there.
            titles = mContext.getResources().getStringArray(R.array.view_pager_index_title);
        }

        @Override
        public Fragment getItem(int i) {
            // A cached fragment is returned when present, so a position reuses the same instance
            // across calls. Positions 0 and 1 both use ZAllSortFragment and differ only in their
            // sort_key argument, 2 and 1 respectively.
            ZBaseFragment mZBaseFragment = mFragmentMap.get(i);
            if (mZBaseFragment == null) {
                Bundle mBundle;
                switch (i) {
                    case 0:
                        mZBaseFragment = new ZAllSortFragment();
                        mBundle = new Bundle();
                        mBundle.putInt("sort_key", 2);
                        mZBaseFragment.setArguments(mBundle);
                        break;
                    case 1:
                        mZBaseFragment = new ZAllSortFragment();
                        mBundle = new Bundle();
                        mBundle.putInt("sort_key", 1);
                        mZBaseFragment.setArguments(mBundle);
                        break;
                }
                mFragmentMap.put(i, mZBaseFragment);
            }
            return mZBaseFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Every page object must implement ZUIActionInterface and extend ZBaseFragment,
            // otherwise these casts throw ClassCastException.
            ZUIActionInterface zuiai = (ZUIActionInterface) object;
            // mInit holds three flags, one per position, so loadNetData runs at most once per
            // position for this adapter. If the fragment's view is not yet created, the load waits
            // for a later call.
            if (!mInit[position] && ((ZBaseFragment) object).getView() != null) {
                mInit[position] = true;
                zuiai.loadNetData();
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
