/*
 * Shows a pull-to-refresh, paged list of talents that the user can follow or unfollow. initData
 * puts one shared list into both a ZRecyclerViewPager and the adapter, and the pager fetches each
 * page through loadNext into that list. Follow changes arrive through onFollow, which sets the
 * matching row's be_follow flag and redraws that row. A logout scrolls back to the top and shows
 * the refresh indicator. The user-change listener registered in onCreate is removed in onDestroy,
 * and the follow listener registered in onPause is removed in onResume and onDestroy.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZTalentListAdapter;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 达人列表
 */

public class ZTalentListActivity extends ZNetToolBarActivity<ZPageData<ZTalent>>
        implements ZLoadListener, ZRefreshLayout.OnRefreshListener , ZTalentListAdapter.AttentionListener ,
        ZAsyncTaskImpl.OnFollowListener , ZUserManager.OnUserChangerListener{

    /**
     * Request code handed to isLoginAndLogin when a follow tap finds the user not signed in.
     */
    private final int LOGIN_REQUEST_CODE = 909;

    private ZPageResponse mZPageResponse;
    private WrapRecyclerView mRecyclerView;
    private ZRefreshLayout mRefreshLayout;

    private ZCommunityAPI mCommunityAPI;
    private ZTalentListAdapter mAdapter;
    private List<ZTalent> mTalents;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_talent_list);
        userManager.registerUserChangerListener(this);
        // The result is set to RESULT_OK right away, so a caller that started this screen for a
        // result gets RESULT_OK however the screen is left.
        setResult(RESULT_OK);
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Hides the pull-to-refresh spinner once the base class has finished handling a response,
        // so a refresh ends with the spinner hidden.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void initView() {
        mRefreshLayout = findView(R.id.id_talent_list_refresh);
        mRecyclerView = findView(R.id.id_talent_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // mTalents is one list instance given to both the pager and the adapter, so rows the pager
        // adds appear in the adapter without any copying.
        mTalents = new ArrayList<ZTalent>();
        mCommunityAPI = new ZCommunityAPI();
        mZPageResponse = new ZRecyclerViewPager(this,this);
        mZPageResponse.setDataList(mTalents);
        mAdapter = new ZTalentListAdapter(mTalents,context);
        mAdapter.setAttentionListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener((RecyclerView.OnScrollListener) mZPageResponse.bandScroller());
        // The pager is given the recycler view's own adapter, so its change notifications go to
        // whatever adapter the view actually holds.
        mZPageResponse.setAdapter(mRecyclerView.getAdapter());
        initLoadData();
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        mZPageResponse.loadInitData();
    }

    @Override
    public void loadNext(int page, ZResponseListener listener) {
        // The pager supplies the page number and its own listener, so page results go back to the
        // pager rather than to onSuccessResponse.
        mCommunityAPI.getTalentList(page,listener);
    }

    @Override
    public void emptyData() {}

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is paused, the follow listener is registered, so follow changes made on
        // other screens reach onFollow. onResume removes it again. When the user is logged in, the
        // follow task is also run, with no load callback.
        if (userManager.isLogin()) syncTask.followTask(null);
        syncTask.registerFollowListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void onRefresh() {
        // Marks the next load as a refresh before the follow task runs. The first page reloads
        // only when the task calls startLoad, and a failure just hides the spinner.
        mZPageResponse.setRefresh(true);
        syncTask.followTask(new ZAsyncTaskImpl.OnStartLoadData() {
            @Override
            public void startLoad() {
                mZPageResponse.loadInitData();
            }

            @Override
            public void loadFailure() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void attentionClick(int position,boolean isFollow) {
        // Nothing happens unless isLoginAndLogin returns true. position indexes mTalents directly,
        // so it must be a position in that list.
        if(userManager.isLoginAndLogin(this, LOGIN_REQUEST_CODE)){
            if(isFollow){
                syncTask.follow(mTalents.get(position).getUser_id(),false);
                showToast("已关注");
            }else{
                syncTask.unFollow(mTalents.get(position).getUser_id(),false);
                showToast("已取消关注");
            }
        }
    }

    @Override
    public void onFailResponse(ZBaseError error) {}

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZTalent>> result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncTask.unRegisterFollowListener(this);
        userManager.unregisterUserChangerListener(this);
    }

    @Override
    public void onFollow(String user_id, boolean follow) {
        // Linear scan that stops at the first talent whose id matches. Only that row's flag is
        // changed (1 for followed, 0 for not) and redrawn.
        for(int i = 0; i<mTalents.size();i++){
            if(mTalents.get(i).getUser_id().equals(user_id)){
                mTalents.get(i).setBe_follow(follow?1:0);
                mRecyclerView.getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onUserChanger(ZUser oldUser, ZUser newUser) {
        // Only a logout, meaning a previous user and now none, triggers this. A login or a switch
        // between accounts leaves the list as it is.
        if(oldUser!=null &&newUser == null){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            linearLayoutManager.scrollToPosition(0);
            mRefreshLayout.setRefreshing(true);
        }
    }
}
