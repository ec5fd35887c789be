/*
 * Runs a keyword search and shows the results as up to three tabs, one per non-empty result group,
 * each backed by a ZSearchResultFragment. initIntent stores the keyword and initData sends a
 * first-page SearchHome request. The callback parses the reply into mZSearchHome, builds tabTitles
 * and installs a fresh pager adapter. That adapter fills a fragment with its group only when the
 * page becomes the primary item and its view exists, choosing the group from the tab title text.
 * mFragmentMap caches one fragment per position and is replaced whenever a new adapter is built.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.search.ZSearchHome;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:搜索结果界面
 *
 **/

public class ZSearchResultActivity extends ZToolBarActivity {
    private static final String TAG = ZSearchResultActivity.class.getSimpleName();

    /**
     * Set from the Intent in initIntent; initData sends it, so initIntent has to run first.
     */
    private String mKeyWord;

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;

    /**
     * Only the first page is requested here; further pages are fetched by the fragments
     * themselves.
     */
    private int curPageIndex = 1;
    private ZSearchHome mZSearchHome;

    /**
     * Filled in dealSearchHomeData in the order dishes, material, course. Its size is the pager's
     * page count, and its text picks the data group for each page.
     */
    private List<String> tabTitles = new ArrayList<>();
    private Map<Integer, ZSearchResultFragment> mFragmentMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_result_search);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mKeyWord = getIntent().getStringExtra("intent_key_word");
    }

    @Override
    public void initView() {
        mTabStrip = findViewById(R.id.id_search_result_tablayout);
        mViewPager = findViewById(R.id.id_search_result_viewpager);
    }

    @Override
    public void initData() {
        ZReq.build(ZReqMethod.SearchHome, mZReqInterface)
                .param(
                        ZReqParams.SearchHome(mKeyWord, curPageIndex, 10)
                )
                .send();
    }

    //初始化ViewPager适配器
    private void updateUI() {
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setTabPaddingLeftRight(ZScreenUtil.dp2px(12));
        mTabStrip.setViewPager(mViewPager);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * One flag per possible tab. After resetTabShow at most one is true, marking the page that
         * was filled last.
         */
        private boolean[] showTabs = {false, false, false};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Each new adapter starts with an empty fragment cache, so fragments from an earlier
            // adapter are not reused by position.
            mFragmentMap = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the fragment lazily and caches it, so repeated getItem calls for a position
            // return the same instance.
            ZSearchResultFragment fragment = mFragmentMap.get(position);
            if (fragment == null) {
                fragment = new ZSearchResultFragment();
                mFragmentMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Skipped when this position is already the one filled last. If the fragment view is
            // not yet created, nothing is marked, so a later call for the same page tries again.
            if (object instanceof ZSearchResultFragment && !showTabs[position]) {
                ZSearchResultFragment fragment = (ZSearchResultFragment) object;
                if (mZSearchHome != null && fragment.getView() != null) {
                    // Pages are matched by the label text built in dealSearchHomeData; a title
                    // such as 推荐(25) selects the dishes group and page type 0.
                    if (tabTitles.get(position).contains("推荐")) {
                        fragment.setPageType(0);
                        fragment.updateData(0, mKeyWord, mZSearchHome.getDishes());
                    } else if (tabTitles.get(position).contains("食材")) {
                        fragment.setPageType(1);
                        fragment.updateData(1, mKeyWord, mZSearchHome.getMaterial());
                    } else if (tabTitles.get(position).contains("课程")) {
                        fragment.setPageType(2);
                        // The keyword is stored on the course bean because the fragment reads it
                        // back from there for its course request.
                        mZSearchHome.getCourse().setCourse_name(mKeyWord);
                        fragment.updateData(2, mKeyWord, mZSearchHome.getCourse());
                    }
                    // Clearing every flag first means that switching away from a page and back
                    // fills it again. The fragment then only refreshes its existing adapter.
                    resetTabShow();
                    showTabs[position] = true;
                }

            }
            super.setPrimaryItem(container, position, object);
        }

        private void resetTabShow() {
            for (int i = showTabs.length - 1; i >= 0; i--) {
                showTabs[i] = false;
            }
        }
    }

    private void dealSearchHomeData(String data) {
        ZLogUtil.i(TAG, data);
        // A null parse result returns early and leaves the previous tabs and pager untouched.
        mZSearchHome = ZReq.gson().fromJson(data, ZSearchHome.class);
        if (mZSearchHome == null) {
            return;
        }

        tabTitles.clear();
        if (mZSearchHome.getDishes() != null &&
                mZSearchHome.getDishes().getData() != null &&
                !mZSearchHome.getDishes().getData().isEmpty()) {
            tabTitles.add("推荐(" + mZSearchHome.getDishes().getTotal() + ")");
        }
        if (mZSearchHome.getMaterial() != null &&
                mZSearchHome.getMaterial().getData() != null &&
                !mZSearchHome.getMaterial().getData().isEmpty()) {
            tabTitles.add("食材(" + mZSearchHome.getMaterial().getTotal() + ")");
        }
        if (mZSearchHome.getCourse() != null &&
                Integer.decode(mZSearchHome.getCourse().getTotal()) > 0) {
            tabTitles.add("课程(" + mZSearchHome.getCourse().getTotal() + ")");
        }
        // With zero tabs the strip stays visible and the pager simply has no pages.
        if (tabTitles.size() == 1) {
            //只有一项的搜索结果不显示
            mTabStrip.setVisibility(View.GONE);
        }
        // A new adapter is built on every response; notifyDataSetChanged then makes the strip and
        // pager pick up the current titles.
        updateUI();
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    ///////////////////// 接口回调  /////////////////////////////////////
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq request) {
            // Only SearchHome replies are handled. The empty, error and final callbacks do nothing
            // here, so a failed search leaves the screen without tabs.
            switch (request.mZReqMethond) {
                case SearchHome:
                    dealSearchHomeData(request.respData);
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq request) {

        }

        @Override
        public void getErrorData(ZReq request) {

        }

        @Override
        public void doFinally(ZReq request) {

        }
    };
}
