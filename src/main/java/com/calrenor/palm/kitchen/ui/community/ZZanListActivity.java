/*
 * Shows a paged, pull-to-refresh list of likes for one post whose id comes in the intent. A
 * ZRecyclerViewPager owns the data list, which the adapter shares. The pager fetches each page
 * through loadNext using the stored post id, and a load view from the pager sits as a footer under
 * the rows. An empty result shows the empty view. The error view is wanted only while no rows are
 * loaded.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZZanAdapter;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

public class ZZanListActivity extends ZNetToolBarActivity<ZPageData<ZCardLike>>
        implements ZLoadListener,ZRefreshLayout.OnRefreshListener{

    private WrapRecyclerView mRecyclerView;
    private ZRefreshLayout mRefreshLayout;
    private ZZanAdapter mAdapter;
    private ZPageResponse mPageResponse;
    private String mPostId;
    private ZCommunityAPI mCommunityAPI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zan_list);
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mPostId = getIntent().getStringExtra("intent_zan_list_posit_id");
        // Without a post id there is nothing to request, so the screen finishes.
        if(TextUtils.isEmpty(mPostId)){
            finish();
        }
    }

    @Override
    public void initView() {
        mPageResponse = new ZRecyclerViewPager(this,this);
        mRecyclerView = findView(R.id.id_zan_recycler_view);
        mRefreshLayout = findView(R.id.id_zan_list_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter reads the pager's own data list, so rows the pager appends show up without
        // copying.
        mAdapter = new ZZanAdapter(mPageResponse.getDataList(),context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The footer view and the pager's scroll listener are attached before the adapter is set.
        // The pager is then handed getAdapter(), so its notifications reach the adapter the view
        // actually holds.
        mRecyclerView.addFootView(mPageResponse.getLoadView(context));
        mRecyclerView.addOnScrollListener((RecyclerView.OnScrollListener) mPageResponse.bandScroller());
        mRecyclerView.setAdapter(mAdapter);
        mPageResponse.setAdapter(mRecyclerView.getAdapter());
    }

    @Override
    public void initData() {
        mCommunityAPI = new ZCommunityAPI();
        initLoadData();
    }

    @Override
    public void onRefresh() {
        // Refresh simply reloads from the first page. The spinner is cleared afterwards in
        // onFinalizeResponse.
        mPageResponse.loadInitData();
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        mPageResponse.loadInitData();
    }

    @Override
    public void loadNext(int page, ZResponseListener listener) {
        // Every page request is for the same post id read in initIntent, and page numbers come
        // from the pager.
        mCommunityAPI.getZanList(mPostId,page,listener);
    }

    @Override
    public void emptyData() {
        showEmptyView();
    }

    @Override
    public void onFailResponse(ZBaseError error) {}

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZCardLike  >> result) {}

    @Override
    public boolean shouldShowErrorView() {
        // Returns true only when the list is empty, so a failed later page does not cover rows
        // that are already shown.
        return mPageResponse.getDataList().size()<=0;
    }
}
