/*
 * Shows a pull-to-refresh, paged list of ZTalent items in a vertical WrapRecyclerView. initView
 * binds the refresh layout and the list, then initData builds a ZRecyclerViewPager over a list it
 * also hands to the adapter, registers the pager's scroll listener and starts the first load. The
 * pager asks for each page through loadNext, which forwards to ZCommunityAPI. Pull-to-refresh and
 * initLoadData both restart from the pager's initial load, and onFinalizeResponse ends the refresh
 * state.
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
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ZTempListActivity extends ZNetToolBarActivity<ZPageData<ZTalent>> implements ZLoadListener, ZRefreshLayout.OnRefreshListener {


    private ZRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ZTalentListAdapter adapter;
    private ZPageResponse listPresenter;
    private List<ZTalent> talents;
    private ZCommunityAPI talentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_list);
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZTalent>> result) {

    }

    @Override
    public void onFailResponse(ZBaseError error) {

    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Needs initView to have run, otherwise refreshLayout is still null here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initView() {
        refreshLayout = (ZRefreshLayout) findView(R.id.id_talent_list_refresh);
        recyclerView = (WrapRecyclerView) findView(R.id.id_talent_list_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The pager and the adapter get the same list object, so rows the pager puts in it are the
        // ones the adapter shows; initView must have run first because recyclerView is used below.
        talents = new ArrayList<>();
        talentApi = new ZCommunityAPI();
        listPresenter = new ZRecyclerViewPager(this, this);
        listPresenter.setDataList(talents);
        adapter = new ZTalentListAdapter(talents, context);
        recyclerView.setAdapter(adapter);
        // The pager's scroller is cast to RecyclerView.OnScrollListener, so a bandScroller result
        // of any other type would throw ClassCastException here.
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) listPresenter.bandScroller());
        // Reads the adapter back from the view, so this must come after setAdapter above.
        listPresenter.setAdapter(recyclerView.getAdapter());
        initLoadData();
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        listPresenter.loadInitData();
    }

    @Override
    public void loadNext(int page, ZResponseListener callback) {
        // The page number comes from the pager, and the callback it supplies is passed unchanged
        // to the API request.
        talentApi.getTalentList(page, callback);
    }

    @Override
    public void emptyData() {

    }

    @Override
    public void onRefresh() {
        listPresenter.loadInitData();
    }
}
