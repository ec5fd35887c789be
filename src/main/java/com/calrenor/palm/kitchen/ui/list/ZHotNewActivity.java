/*
 * Hosts a pager of ZHotNewFragment pages under a custom toolbar made of a back button and a
 * ZTabLayout, plus a link to taste settings and a ZFloatLayout that is moved or reset on page
 * changes and float events. onCreateCustomToolBar builds the toolbar and keeps the tab layout,
 * initIntent reads the starting tab into mCurrentPosition, and initData joins the adapter, pager
 * and tabs and then selects that tab, so it needs both to have run first. Pages fetch nothing on
 * their own: the nested adapter calls loadData on a page the first time it becomes the primary
 * item and already has a view.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.app.Activity;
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
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZFloatListener;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZFloatLayout;
import com.calrenor.palm.kitchen.view.ZTabLayout;

import java.util.HashMap;
import java.util.Map;

public class ZHotNewActivity extends ZToolBarActivity implements ZFloatListener {
    private TextView mTasteBtn;
    private ViewPager mViewPager;
    private HotNewAdapter mAdapter;
    private ZFloatLayout mFloatLayout;
    private View mPagerTool;
    private ZTabLayout mTabLayout;
    private int mCurrentPosition;
    /**
     * The same code is passed to the login check in the taste click handler and compared in
     * onActivityResult, so the two must stay equal.
     */
    private final int TASTE_LOGIN_REQUEST_CODE = 2313;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sort);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Clearing the insets and the existing children lets the inflated pager toolbar take the
        // whole bar instead of sitting beside a default title.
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
        // Kept here because initData binds it to the pager, so the toolbar has to be built before
        // initData runs.
        mTabLayout = (ZTabLayout) mPagerTool.findViewById(R.id.id_pager_tab_layout);
    }

    @Override
    public void initView() {
        mTasteBtn = (TextView) findView(R.id.id_btn_taste_setting);
        mViewPager = (ViewPager) findView(R.id.id_all_sort_view_pager);
        mFloatLayout = (ZFloatLayout) findView(R.id.id_float_layout);
    }

    @Override
    public void initData() {
        mAdapter = new HotNewAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive, so a page's loaded list is
        // not destroyed when the user swipes away and back.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
        // mCurrentPosition comes from the intent extra, and a missing extra gives 0, the first
        // tab.
        mViewPager.setCurrentItem(mCurrentPosition);
        mTasteBtn.setText(Html.fromHtml("<u>分类太多懒得找，我要定制  ></u>"));
        mTasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is already logged in, the jump happens at once; otherwise the same
                // jump is made from onActivityResult when this request code returns RESULT_OK.
                if (userManager.isLoginAndLogin(ZHotNewActivity.this, TASTE_LOGIN_REQUEST_CODE)) {
                    ZJumpUtil.jumpTasteActivity(ZHotNewActivity.this);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any page change resets the float layout, so an offset left by scrolling one page
                // does not carry over to the next.
                mFloatLayout.resetStatue(true);
            }
        });
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mCurrentPosition = getIntent().getIntExtra("intent_hot_new_key", 0);
        ZLogUtil.v("zgy", "============mCurrentPosition=========" + mCurrentPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are passed to super only and start no jump.
        if (requestCode == TASTE_LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ZJumpUtil.jumpTasteActivity(context);
        }
    }

    @Override
    public void onFloatViewScroll(int scrollY) {
        mFloatLayout.translate(scrollY);
    }

    @Override
    public void onFloatViewStop(boolean dir) {
        mFloatLayout.resetStatue(dir);
    }

    /**
     * Builds one ZHotNewFragment per position and caches it in lazyFragmentMap, so getItem returns
     * the same instance for a position on every call. mInit records which positions have already
     * been told to load.
     */
    private static class HotNewAdapter extends FragmentPagerAdapter implements ZTabLayout.TabItemName {
        private Context mContext;
        private static final int FRAGMENT_HOT = 0;
        private static final int FRAGMENT_NEW = 1;
        private Map<Integer, ZHotNewFragment> lazyFragmentMap = new HashMap<>();

        /**
         * Holds one flag per page, sized for positions 0 and 1 only.
         */
        private boolean[] mInit = {false, false};

        public HotNewAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Example: position 0 gives a fragment whose new_hot_key is 1, and position 1 gives 2.
            // Any other position gets a bundle without the key, which the fragment then reads as
            // 0.
            ZHotNewFragment zHotNewFragment = lazyFragmentMap.get(position);
            if (zHotNewFragment == null) {
                zHotNewFragment = new ZHotNewFragment();
                Bundle bundle = new Bundle();
                switch (position) {
                    case FRAGMENT_HOT:
                        bundle.putInt("new_hot_key", 1);
                        break;
                    case FRAGMENT_NEW:
                        bundle.putInt("new_hot_key", 2);
                        break;
                }
                zHotNewFragment.setArguments(bundle);
                lazyFragmentMap.put(position, zHotNewFragment);
            }
            return zHotNewFragment;
        }

        @Override
        public int getCount() {
            // Reading the length of the title array on every call keeps the page count and the tab
            // names from getTabName in step.
            return mContext.getResources().getStringArray(R.array.view_pager_hot_new_title).length;
        }

        @Override
        public String getTabName(int position) {
            return mContext.getResources().getStringArray(R.array.view_pager_hot_new_title)[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            //页面首次显示时加载该页数据
            ZHotNewFragment fragment = (ZHotNewFragment) object;
            // loadData is delivered at most once per position for this adapter, and only after the
            // page has a view, because the response handler fills the RecyclerView that is set up
            // in onViewCreated.
            if (!mInit[position] && fragment.getView() != null) {
                mInit[position] = true;
                fragment.loadData();
            }
        }
    }
}
