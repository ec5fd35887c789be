/*
 * Shows three swipeable tabs of child fragments under a tab strip, and opens the search screen
 * from a button. onViewCreated binds the views and attaches a MyPagerAdapter built on the child
 * fragment manager. Only after that does it link the strip to the pager, so the strip can read the
 * page count and titles. The adapter creates each page fragment lazily and keeps it in
 * mFragmentMap, keyed by position. setShowPage switches tabs from outside once the pager exists.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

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

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.ui.search.ZIPSearchActivity;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

public class ZFoodClassFragment extends ZBaseFragment implements View.OnClickListener {

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Holds the page fragments by position. Each MyPagerAdapter constructor creates it anew, so it
     * stays empty until getItem fills it.
     */
    private Map<Integer, ZBaseFragment> mFragmentMap;
    private ImageView mSrearchBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_class_main,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip = (PagerSlidingTabStrip)findView(R.id.ps_tabstrip);
        mViewPager = (ViewPager) findView(R.id.vp_food_class_main);
        mSrearchBtn = (ImageView) findView(R.id.id_srearch_btn);

        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setTabPaddingLeftRight(ZScreenUtil.dp2px(12));
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mTabStrip.setViewPager(mViewPager);

        // With three pages, a limit of 3 keeps every page alive while the user swipes, so no page
        // is destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(3);

        mSrearchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only mSrearchBtn is registered with this listener, so every click records the search
        // event and then starts ZIPSearchActivity.
        statistical.onEvent(getContext(),"statistical_search");
        startActivity(new Intent(getActivity(), ZIPSearchActivity.class));
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixes both the page count and the tab labels; position i uses title[i].
         */
        String[] title = {"推荐","美食IP","健康IP"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentMap = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is returned as is. Otherwise position 0 builds the recommend page,
            // and positions 1 and 2 build a ZIPListFragment set to the food or healthy IP type,
            // which is then cached.
            ZBaseFragment fragment = mFragmentMap.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new ZRecommendIPFragment();
                        break;
                    case 1:
                        fragment = new ZIPListFragment();
                        ((ZIPListFragment)fragment).setIPype(ZConstant.IPType.FoodIP);
                        break;
                    case 2:
                        fragment = new ZIPListFragment();
                        ((ZIPListFragment)fragment).setIPype(ZConstant.IPType.HealthyIP);
                        break;
                }
                mFragmentMap.put(position,fragment);
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }


    public void setShowPage(int item) {

        // Ignored until the view and adapter exist, and unless item is below the adapter's page
        // count.
        if(mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > item) {
            mViewPager.setCurrentItem(item);
        }

    }
}
