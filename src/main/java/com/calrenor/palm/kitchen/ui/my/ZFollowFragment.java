/*
 * Shows a visitor's follow list (type 0) or follower list (type 1) in a lazily loaded fragment;
 * the type and the visitor id come from the arguments. onViewCreated connects mDataList and the
 * adapter to a ZRecyclerViewPager, which scrolls, pages and calls loadNext for each page. loadNext
 * forwards the page index and the pager's listener to getUserFollow. initNet starts the first
 * load, and the error view depends on whether the pager's list has rows. Follow toggles go through
 * syncTask, and its results update the matching row while the fragment is paused.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZOwnerFollowAdapter;
import com.calrenor.palm.kitchen.api.ZVisitorAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.entity.visitor.ZFollow;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ZFollowFragment extends ZLazyFragment<ZPageData<ZFollow>> implements ZLoadListener, ZOwnerFollowAdapter.AttentionListener, ZAsyncTaskImpl.OnFollowListener {

    private List<ZFollow> mDataList;
    private WrapRecyclerView mRecyclerView;
    private ZVisitorAPI mVisitorAPI;

    private int mFollowType;

    private String visitorId;
    private ZOwnerFollowAdapter mAdapter;
    private ZPageResponse mPageResponse;
    private static final int LOGIN_FOLLOW_REQUEST = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initNet() {
        initLoadData();
    }


    /*初始化加载数据*/
    @Override
    public void initLoadData() {
        super.initLoadData();
        // Page 1 is always loaded through the pager, both here and after a login.
        mPageResponse.loadInitData();
    }


    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
    }

    @Override
    public boolean shouldShowErrorView() {
        /*无数据时展示错误View*/
        return !(mPageResponse.getDataList().size() > 0);
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        ZLogUtil.d("dev","createView===============");
        return inflater.inflate(R.layout.fragment_owner_follow, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ZLogUtil.d("dev","onViewCreated===============");
        mRecyclerView = findView(R.id.id_stickynavlayout_innerscrollview);
        mVisitorAPI = new ZVisitorAPI();
        mDataList = new ArrayList<>();

        // getInt returns 0 when the key is absent, so missing arguments select the follow list;
        // getArguments must not be null here.
        mFollowType = getArguments().getInt("intent_befollow_key");
        visitorId = getArguments().getString("intent_befollow_visitor");
        mAdapter = new ZOwnerFollowAdapter(mDataList, getActivity());
        mAdapter.setAttentionListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The pager receives this fragment twice and the same mDataList the adapter shows, so both
        // work on one list.
        mPageResponse = new ZRecyclerViewPager(this, this);
        mPageResponse.setDataList(mDataList);

        mRecyclerView.setAdapter(mAdapter);
        // The pager's scroller is cast to RecyclerView.OnScrollListener; the cast throws if
        // bandScroller returns any other type.
        mRecyclerView.addOnScrollListener( (RecyclerView.OnScrollListener) mPageResponse.bandScroller());
        mPageResponse.setAdapter(mAdapter);

    }

    @Override
    public void loadNext(int pageIndex, ZResponseListener responseListener) {
        // Both pageIndex and responseListener come from the pager and are passed on unchanged
        // together with the type and the visitor id.
        mVisitorAPI.getUserFollow(mFollowType,visitorId, pageIndex, responseListener);

    }

    @Override
    public void emptyData() {
        // Without a net helper or an attached activity, the plain empty view is shown with no
        // message, since getResources needs an attached fragment.
        if (mNetHelper == null || getActivity() == null) {
            showEmptyView();
            return;
        }
        // Types other than 0 and 1 show nothing here; clicking the tip icon only logs the type.
        if (mFollowType == 0) {
            mNetHelper.setEmptyError(getResources().getString(R.string.my_visitor_follow), R.drawable.default_visitor);
            mNetHelper.getTipsIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZLogUtil.d("dev","mFollowType====="+mFollowType);
                }
            });
            showEmptyView();
        } else if (mFollowType == 1) {
            mNetHelper.setEmptyError(getResources().getString(R.string.my_visitor_be_follow), R.drawable.icon_photo);
            mNetHelper.getTipsIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZLogUtil.d("dev","mFollowType====="+mFollowType);
                }
            });
            showEmptyView();
        }
    }

    @Override
    public void onFailResponse(ZBaseError zBaseError) {

    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZFollow>> zBaseResult) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // followTask(null) runs only for signed-in users. Follow results are received between
        // onPause and the next onResume or onDestroy.
        if (userManager.isLogin()) {
            syncTask.followTask(null);
        }
        syncTask.registerFollowListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncTask.unRegisterFollowListener(this);

    }

    @Override
    public void attentionClick(int position, boolean follow) {
        // Acts only when isLoginAndLogin returns true; a completed login returns through
        // onActivityResult and reloads from page 1.
        if (userManager.isLoginAndLogin(this, LOGIN_FOLLOW_REQUEST)) {
            if (follow) {
                syncTask.follow(mDataList.get(position).getUser_id(), false);
                showToast("已关注");
            } else {
                syncTask.unFollow(mDataList.get(position).getUser_id(), false);
                showToast("已取消关注");

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void onFollow(String userId, boolean follow) {
        // Marks the first row with a matching user id as followed (1) or not followed (0) and
        // ignores ids that are not in the list.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getUser_id().equals(userId)) {
                mDataList.get(i).setBe_follow(follow ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == LOGIN_FOLLOW_REQUEST && resultCode == Activity.RESULT_OK) {
            mPageResponse.loadInitData();
        }
    }


}
