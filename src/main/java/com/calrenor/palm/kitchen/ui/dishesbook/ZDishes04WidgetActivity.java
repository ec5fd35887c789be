/*
 * Shows a vertically scrolling list of recommended dishes that is fetched page by page. initData
 * creates the backing list and adapter, then requests page 1 with a page size of nine. Each
 * successful response appends its items to mDataList and refreshes the adapter. The scroll
 * listener set up in initView requests further pages while mPageIndex is below the page count
 * derived from the server's total, and mLoading, cleared by the request callbacks, stops a second
 * page request from starting while one is in flight. initData uses mRecyclerView, so initView must
 * run before it.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZDishes04WidgetAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.entity.index.ZIntelligenceRecommend;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐
 */
public class ZDishes04WidgetActivity extends ZBaseActivity{

    private ZToolBarLayout mToolBar;
    private WrapRecyclerView mRecyclerView;
    /**
     * Public static handle to the adapter of the most recently initialised instance, which lets
     * other classes reach it.
     */
    public static ZDishes04WidgetAdapter mAdapter;
    /**
     * The adapter created by this instance, bound to this instance's list.
     */
    private ZDishes04WidgetAdapter mOwnAdapter;

    private List<ZIntelligenceRecommend.DataBean> mDataList;

    /**
     * One-based number of the last page requested. It only grows, by one for each load triggered
     * by scrolling.
     */
    private int mPageIndex = 1;
    private final int mPageSize=9;
    /**
     * Stays 0 until the first non-empty response arrives. Because mPageIndex starts at 1 and is
     * never below 0, no scroll-triggered load can happen before page 1 has arrived.
     */
    private int mTotalPage=0;
    private boolean mLoading = false;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq) {
            switch (mZReq.mZReqMethond){
                case IntelligenceRecommend:
                    ZIntelligenceRecommend mZIntelligenceRecommend = new Gson().fromJson(mZReq.respData, ZIntelligenceRecommend.class);
                    // A missing or empty data list leaves both mDataList and mTotalPage unchanged.
                    if (mZIntelligenceRecommend != null && mZIntelligenceRecommend.getData() != null && !mZIntelligenceRecommend.getData().isEmpty()) {
                        // Rounded up. A total of 20 gives (20 + 8)/9 = 3, and a total
                        // of 18 gives (18 + 8)/9 = 2. Integer.decode throws NumberFormatException if
                        // the total is not a number.
                        mTotalPage = (Integer.decode(mZIntelligenceRecommend.getTotal())+mPageSize-1)/mPageSize;
                        mDataList.addAll(mZIntelligenceRecommend.getData());
                        mOwnAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq mZReq) {
            mLoading = false;
        }

        @Override
        public void getEmptyData(ZReq mZReq) {

        }

        @Override
        public void doFinally(ZReq mZReq) {
            mLoading = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_dishes04_widget);
    }

    @Override
    public void initView() {
        mToolBar = findView(R.id.id_tool_bar);
        mToolBar.setTitle("为你推荐");
        mRecyclerView = findView(R.id.id_class_recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Example: with a total of 20, mTotalPage is 3, so pages 2 and 3 are requested and
                // loading stops once mPageIndex reaches 3.
                if (mPageIndex < mTotalPage && !mLoading) {
                    mPageIndex++;
                    mLoading = true;
                    ZReq.build(ZReqMethod.IntelligenceRecommend, mZReqInterface)
                            .param(ZReqParams.IntelligenceRecommend(mPageIndex,mPageSize))
                            .send();
                }
            }
        }));
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        mOwnAdapter = new ZDishes04WidgetAdapter(mDataList,getApplicationContext());
        mAdapter = mOwnAdapter;
        mRecyclerView.setAdapter(mOwnAdapter);
        ZReq.build(ZReqMethod.IntelligenceRecommend, mZReqInterface)
                .param(ZReqParams.IntelligenceRecommend(mPageIndex,mPageSize))
                .send();
    }
}
