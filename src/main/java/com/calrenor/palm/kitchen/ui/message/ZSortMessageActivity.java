/*
 * Hosts two message pages in a tabbed ViewPager: position 0 is ZUserMessageFragment and position 1
 * is ZPushMessageFragment, with tab titles from the view_pager_message string array. initIntent
 * reads the starting page, initView finds the pager and tab strip, and initData wires the adapter
 * and keeps the fragment instances the pager actually shows. The adapter's setPrimaryItem starts
 * each page's network load the first time that page is current and has a view. When the activity
 * finishes, it posts an event saying whether the push page has new content.
 */
package com.calrenor.palm.kitchen.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusUtil;
import com.calrenor.palm.kitchen.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;
import com.calrenor.palm.kitchen.view.ZMsgTabLayout;

import java.util.HashMap;
import java.util.Map;

public class ZSortMessageActivity extends ZToolBarActivity {

    private final int TASTE_LOGIN_REQUEST_CODE = 2313;
    private final int USER_MESSAGE_LOGN_REQUEST = 34855;

    private static final String TAG = ZSortMessageActivity.class.getSimpleName();
    private SortMessageAdapter mAdapter;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private ViewPager mViewPager;
    private ZUserMessageFragment zMessageFragment;
    private ZPushMessageFragment mZPushMessageFragment;
    /**
     * Page to open first, from the INTENT_MESSAGE extra; 0 (the user message page) when the extra
     * is absent.
     */
    private int positionIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_all_message);
        ZEventBusUtil.register(this);

        statistical.onEvent(context, "statistical_message");
    }

    @Override
    public void initIntent() {
        super.initIntent();
        positionIntent = getIntent().getIntExtra("INTENT_MESSAGE", 0);
        ZLogUtil.d(TAG, "---positionIntent=" + positionIntent);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findView(R.id.id_all_sort_view_pager);
        mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.msg_tabstrip);

    }

    @Override
    public void initData() {
        mAdapter = new SortMessageAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs neither
        // destroys nor reloads either page.
        mViewPager.setOffscreenPageLimit(2);
        mSlidingTabStrip.setViewPager(mViewPager);
        // Needs initIntent to have set positionIntent and initView to have found the views,
        // otherwise mViewPager is still null here.
        mViewPager.setCurrentItem(positionIntent);
        // instantiateItem returns the fragment the fragment manager already holds for each page,
        // including ones restored after recreation, so these are the instances the pager shows.
        mAdapter.startUpdate(mViewPager);
        zMessageFragment = (ZUserMessageFragment) mAdapter.instantiateItem(mViewPager, 0);
        mZPushMessageFragment = (ZPushMessageFragment) mAdapter.instantiateItem(mViewPager, 1);
        // Closes the update begun by startUpdate, committing any fragment transaction that the two
        // instantiateItem calls opened.
        mAdapter.finishUpdate(mViewPager);


    }

    /**
     * 收到推送消息
     *
     * @param zPushMsg
     */
    public void onReceiveMessage(ZPushMessage zPushMsg) {
        // getItem first looks in lazyFragmentMap, where instantiateItem stored the shown instance
        // during initData, so this returns that same fragment rather than building a new one.
        mZPushMessageFragment = (ZPushMessageFragment) mAdapter.getItem(1);
        mZPushMessageFragment.executeEvent(zPushMsg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TASTE_LOGIN_REQUEST_CODE is handled: a RESULT_OK result opens the taste screen, and
        // any other request code or result does nothing here.
        switch (requestCode) {
            case TASTE_LOGIN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    ZJumpUtil.jumpTasteActivity(context);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZEventBusUtil.unregister(this);
    }

    @Override
    public void finish() {
        ZEventBean bean= new ZEventBean();
        bean.setPage(5);
        // Posted under page 5 with status 9 when the push page reports isNew() and 10 otherwise;
        // mZPushMessageFragment must already have been set by initData.
        bean.setStatue(mZPushMessageFragment.isNew()?9:10);
        ZEventBusUtil.post(bean);
        super.finish();
    }

    private static class SortMessageAdapter extends FragmentPagerAdapter implements ZMsgTabLayout.TabItemName {

        private Context mContext;
        /**
         * Position-to-fragment cache: getItem fills it with newly built fragments, and
         * instantiateItem overwrites each entry with the instance the fragment manager returned.
         */
        private Map<Integer, ZBaseFragment> lazyFragmentMap = new HashMap<>();

        private static final int FRAGMENT_OWNER = 0;
        private static final int FRAGMENT_PUSH = 1;
        /**
         * One flag per page recording whether loadNetData has already run, so each page loads once
         * however often setPrimaryItem is called.
         */
        private boolean[] mInit = {false, false };

        public SortMessageAdapter(Context mContext, FragmentManager fm) {
            super(fm);
            this.mContext = mContext;
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused; otherwise position 0 builds a ZUserMessageFragment and
            // position 1 a ZPushMessageFragment, and the new fragment is cached.
            ZBaseFragment fragment = lazyFragmentMap.get(position);
            if (fragment == null) {
                switch (position) {
                    case FRAGMENT_OWNER:
                        fragment = new ZUserMessageFragment();
                        break;
                    case FRAGMENT_PUSH:
                        fragment = new ZPushMessageFragment();
                        break;
                }
                lazyFragmentMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns a fragment already attached under this position when one
            // exists, and calls getItem only when none does.
            ZBaseFragment fragment = (ZBaseFragment) super.instantiateItem(container, position);
            lazyFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mContext.getResources().getStringArray(R.array.view_pager_message).length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getResources().getStringArray(R.array.view_pager_message)[position];
        }

        @Override
        public String getTabName(int position) {
            return mContext.getResources().getStringArray(R.array.view_pager_message)[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            ZUIActionInterface zuiAction = ((ZUIActionInterface) object);
            // setPrimaryItem can run before the fragment's view exists; that call is skipped with
            // the flag left false, so the load happens on a later call once the view is created.
            if (!mInit[position] && ((ZBaseFragment) object).getView() != null) {
                mInit[position] = true;
                zuiAction.loadNetData();
            }
        }

    }


}
