/*
 * Hosts two message tabs in a ViewPager with a sliding tab strip: personal messages at position 0
 * and push messages at position 1. The activity registers with ZEventBusManage in onCreate and
 * unregisters in onDestroy. While registered, each ZPushMessage posted on the bus is handed to the
 * push tab. SortMessageAdapter creates and caches the fragments by position, and it starts each
 * tab's network load the first time that tab becomes the primary page with a view. Each finish
 * posts an event telling page 5 whether unread push messages remain.
 */
package com.calrenor.palm.kitchen.module.message;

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
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;
import com.calrenor.palm.kitchen.view.ZMsgTabLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息分类的Activity
 */

public class ZSortMessageActivity extends ZToolBarActivity {

    private static final String TAG = ZSortMessageActivity.class.getSimpleName();

    private final int TASTE_LOGIN_REQUEST_CODE = 2313;
    private final int USER_MESSAGE_LOGN_REQUEST = 34855;


    private ViewPager mViewPager;
    private SortMessageAdapter mAdapter;

    private PagerSlidingTabStrip mSlidingTabStrip;
    private ZUserMessageFragment zMessageFragment;
    private ZPushMessageFragment mZPushMessageFragment;

    private int defaultShowMessageType;//默认显示哪条消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_all_message);
        ZEventBusManage.register(this);
        statistical.onEvent(context, "statistical_message");
    }


    @Override
    public void initIntent() {
        super.initIntent();

        // Defaults to 1, so without this extra the push tab opens. The value is used directly as
        // the pager index: 0 is personal and 1 is push.
        defaultShowMessageType = getIntent().getIntExtra("intent_message_type", 1);
        ZLogUtil.d(TAG, "---defaultShowMessageType=" + defaultShowMessageType);
    }

    @Override
    public void initView() {
        mViewPager = findView(R.id.id_all_sort_view_pager);
        mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.msg_tabstrip);
    }

    @Override
    public void initData() {

        mAdapter = new SortMessageAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments and their views alive while the
        // other tab is showing.
        mViewPager.setOffscreenPageLimit(2);

        mSlidingTabStrip.setViewPager(mViewPager);
        // Selecting a page makes it primary, and that is where SortMessageAdapter.setPrimaryItem
        // starts its first loadNetData.
        mViewPager.setCurrentItem(defaultShowMessageType);
        // getItem caches per position. After recreation the pager reuses restored fragments,
        // which instantiateItem puts in that cache, so the push field is read again on use.
        zMessageFragment = (ZUserMessageFragment)mAdapter.getItem(0);
        mZPushMessageFragment = (ZPushMessageFragment)mAdapter.getItem(1);
    }

    /**
     * EventBus calls this for each posted ZPushMessage while the activity is registered. No
     * threadMode is given, so it runs on the posting thread.
     */
    @Subscribe
    public void onReceiveMessage(ZPushMessage message){
        // If the push fragment's view has not been created yet, executeEvent returns early because
        // its list and adapter are still null, and the message is not added.
        mZPushMessageFragment = (ZPushMessageFragment) mAdapter.getItem(1);
        mZPushMessageFragment.executeEvent(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the taste login request opens the taste screen. Any other
        // request code or result is left to the super call.
        if (requestCode == TASTE_LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            ZJumpUtil.jumpTasteActivity(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZEventBusManage.unregister(this);
    }

    @Override
    public void finish() {
        // Posted on every finish, and each post runs a database query: statue 9 when any stored
        // push message still has isRead "0", otherwise 10.
        ZEventBean zEventBean = new ZEventBean();
        zEventBean.setPage(5);
        zEventBean.setStatue(ZMessageManage.isHaveUnReadPushMessage()
                ? 9 : 10);
        ZEventBusManage.post(zEventBean);

        super.finish();
    }

    /**
     * 消息adapter
     */
    private static class SortMessageAdapter extends FragmentPagerAdapter implements ZMsgTabLayout.TabItemName {

        private static final int FRAGMENT_OWNER = 0;

        private static final int FRAGMENT_PUSH = 1;

        private Context mContext;

        private Map<Integer, ZBaseFragment> lazyFragmentMap = new HashMap<>();

        /**
         * One flag per page, indexed by position, records whether loadNetData has been started.
         * Its size of 2 must match the number of titles in R.array.view_pager_message, or
         * setPrimaryItem indexes past the end.
         */
        private boolean[] mInit = new boolean[2];

        public SortMessageAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        /**
         * A position other than 0 or 1 leaves currentFragment null, and that null is cached and
         * returned.
         */
        @Override
        public Fragment getItem(int position) {
            ZBaseFragment currentFragment = lazyFragmentMap.get(position);
            if (currentFragment == null) {
                switch (position) {
                    case FRAGMENT_OWNER: //个人消息
                        currentFragment = new ZUserMessageFragment();
                        break;
                    case FRAGMENT_PUSH: //活动消息
                        currentFragment = new ZPushMessageFragment();
                        break;
                }
                lazyFragmentMap.put(position, currentFragment);
            }
            return currentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZBaseFragment fragment = (ZBaseFragment) super.instantiateItem(container, position);
            lazyFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the length of the title array, so the titles must line up with the
            // fragment positions 0 and 1.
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
            // Every page passed here must implement ZUIActionInterface, or the cast throws
            // ClassCastException. Both fragments built in getItem do.
            ZUIActionInterface page = (ZUIActionInterface) object;
            // Loads once per position, and only after the fragment has a view, because both
            // fragments create their lists in onViewCreated. When the view is not there yet, the
            // flag stays false and a later setPrimaryItem call tries again.
            if (mInit[position] == false && !(((ZBaseFragment) object).getView() == null)) {
                mInit[position] = true;
                page.loadNetData();
            }
        }
    }


}
