/*
 * Hosts two category lists, materials and dishes, in a ViewPager whose tab strip lives in a custom
 * toolbar, plus an underlined link to taste settings. The starting tab comes from the
 * "intent_all_sort_position" extra. The fragments report list scrolling through ZFloatListener,
 * and this activity moves or resets mFloatLayout in response. SortAdapter caches one fragment per
 * tab and starts each fragment's network load the first time that tab becomes primary with a view.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZFloatListener;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZFloatLayout;
import com.calrenor.palm.kitchen.view.ZTabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 所有分类(食材 ,菜 )
 */

public class ZAllSortActivity extends ZToolBarActivity implements ZFloatListener{

    /**
     * Used when the taste link needs a login first; onActivityResult opens the taste screen after
     * a successful login.
     */
    private final int TASTE_LOGIN_REQUEST_CODE = 2313;
    private SortAdapter mAdapter;
    private ZFloatLayout mFloatLayout;
    private int mPosition;
    private View mPagerTool;
    private ViewPager mViewPager;
    private TextView mTasteBtn;
    private ZTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sort);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The default of 1 selects the dishes tab (FRAGMENT_DISHES).
        mPosition = getIntent().getIntExtra("intent_all_sort_position",1);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Clears insets, existing views and the title so the inflated pager toolbar fills the bar.
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.removeAllViews();
        setTitle("");
        mPagerTool = inflater.inflate(R.layout.view_pager_toolbar, null);
        toolbar.addView(mPagerTool);
        mPagerTool.findViewById(R.id.id_pager_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Tab 导航
        mTabLayout = (ZTabLayout) mPagerTool.findViewById(R.id.id_pager_tab_layout);
    }

    @Override
    public void initView() {
        findView(R.id.id_taste_layout).setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findView(R.id.id_all_sort_view_pager);
        mTasteBtn = (TextView) findView(R.id.id_btn_taste_setting);
        mTasteBtn.setText(Html.fromHtml("<u>分类太多懒得找，我要定制  ></u>"));
        mTasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, opens the taste screen at once; otherwise the login request code
                // brings the flow back through onActivityResult.
                if (userManager.isLoginAndLogin(ZAllSortActivity.this, TASTE_LOGIN_REQUEST_CODE))
                    ZJumpUtil.jumpTasteActivity(ZAllSortActivity.this);
            }
        });
        mFloatLayout = (ZFloatLayout) findView(R.id.id_float_layout);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change resets the float layout with true, the same value a fragment
                // sends when its list rests at the top.
                mFloatLayout.resetStatue(true);
            }
        });
    }

    @Override
    public void initData() {
        mAdapter = new SortAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With the two pages mInit allows for, a limit of 2 keeps both fragments alive while
        // switching.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
        // Selected after the tab strip is bound to the pager, so the strip follows the starting
        // page.
        mViewPager.setCurrentItem(mPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TASTE_LOGIN_REQUEST_CODE && resultCode == RESULT_OK)
            ZJumpUtil.jumpTasteActivity(context);
    }

    @Override
    public void onFloatViewScroll(int dy) {
        // Forwards the vertical scroll delta from a fragment's list.
        mFloatLayout.translate(dy);
    }

    @Override
    public void onFloatViewStop(boolean reset) {
        mFloatLayout.resetStatue(reset);
    }


    /**
     * Tab order is fixed by the constants below and must match the title array.
     */
    private static class SortAdapter extends FragmentPagerAdapter implements ZTabLayout.TabItemName {
        /**
         * fragment和title 排序均按照此常量定义，不可错乱。
         * 此处是fragment和title的tab排序（对应array.xml排序）的常量。
         */
        private static final int FRAGMENT_MATERIAL = 0,
                FRAGMENT_DISHES = 1;
        private Context mContext;
        /**
         * Cache keyed by position, so repeated getItem calls return the same fragment for a tab.
         */
        private Map<Integer, ZAllSortFragment> lazyFragmentMap = new HashMap<>();
        /**
         * One first-load flag per tab. A count above 2 would overflow this array in
         * setPrimaryItem.
         */
        private boolean[] mInit = new boolean[]{false, false};

        public SortAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            ZAllSortFragment fragment = lazyFragmentMap.get(position);
            if (fragment == null) {
                fragment = new ZAllSortFragment();
                Bundle bundle = new Bundle();
                // The materials tab gets sort_key 2 and the dishes tab gets 1, which the fragment
                // maps to MaterialSubtype and CategoryIndex. Any other position sets no key.
                switch (position) {
                    case FRAGMENT_MATERIAL:
                        bundle.putInt("sort_key", 2);
                        break;
                    case FRAGMENT_DISHES:
                        bundle.putInt("sort_key", 1);
                        break;
                    default:
                        break;
                }
                fragment.setArguments(bundle);
                lazyFragmentMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the title array's length, read from resources on each call.
            return mContext.getResources().
                    getStringArray(R.array.view_pager_all_sort_title).length;
        }


        @Override
        public String getTabName(int position) {
            return mContext.getResources().
                    getStringArray(R.array.view_pager_all_sort_title)[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            ZAllSortFragment fragment = (ZAllSortFragment) object;
            // setPrimaryItem runs repeatedly. The flag limits loadNetData to once per tab, and it
            // is set only once the fragment has a view, so a call made too early is retried later.
            if (!mInit[position]) {
                if(fragment.getView() != null) {
                    mInit[position] = true;
                    fragment.loadNetData();
                }
            }
            ZLogUtil.v("zgy","=======position========="+position);
        }
    }
}
