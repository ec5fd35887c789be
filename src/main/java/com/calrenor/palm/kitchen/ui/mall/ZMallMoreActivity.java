/*
 * Shows a module's products as a vertical list and pages in more as the user scrolls. initIntent
 * reads the module id, product type and name from the intent. initView sets the title and installs
 * the scroll listener, and initData binds the adapter and requests page 1. Every page comes back
 * through mZReqInterface, which derives the page count from the reported total and appends the
 * items to mDataList, the list the adapter was built with. mPageIndex, mTotalPage and mLoading are
 * shared between the scroll listener and the callbacks so that only one next-page request is out
 * at a time.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMallMoreAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.entity.mall.ZMallProductList;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多商品列表，按模块分页加载商品
 */
public class ZMallMoreActivity extends ZBaseActivity {


    private ZToolBarLayout mToolBar;
    private WrapRecyclerView mRecyclerView;
    /**
     * The same list object is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<ZMallProductList.DataBean> mDataList;                       //所有的商品数据
    public ZMallMoreAdapter mAdapter;                                  //商品适配器
    private String moduleId;  //模块id
    private String productType;
    private String moduleName;



    private int mPageIndex = 1;                                                   //当前页
    private final int mPageSize = 9;                                              //每页加载条数：9条
    /**
     * Stays 0 until a non-empty response arrives, so scroll loading does nothing before the first
     * page is in.
     */
    private int mTotalPage = 0;                                                   //总页数
    /**
     * Blocks a second next-page request while one is still outstanding.
     */
    private boolean mLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.act_mall_more);
    }

    @Override
    public void initView() {
        mToolBar = (ZToolBarLayout) findView(R.id.id_act_mall_more_toolbar);
        // Relies on initIntent having already set moduleName; if it is null or empty the fallback
        // title is used.
        if (!TextUtils.isEmpty(moduleName)){
            mToolBar.setTitle(moduleName);
        }else{
            mToolBar.setTitle("更多商品");
        }

        mRecyclerView = (WrapRecyclerView) findView(R.id.id_act_mall_more_rview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        mRecyclerView.setLayoutManager(layoutManager);

        //设置加载更多
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Example: with mTotalPage 3 and page 2 loaded, one request goes out for page 3.
                // After that mPageIndex equals mTotalPage and this guard stops further loads.
                if (mPageIndex < mTotalPage && !mLoading) {
                    mPageIndex++;
                    mLoading = true;
                    ZReq.build(ZReqMethod.MallProductList, mZReqInterface)
                            .param(ZReqParams.MallProductList(productType, moduleId,String.valueOf(mPageIndex),String.valueOf(mPageSize)))
                            .url("https://api.mall.example")
                            .send();
                }
            }
        }));
    }

    /**
     * 获取传递数据
     */
    @Override
    public void initIntent() {
        super.initIntent();
        moduleId = getIntent().getStringExtra("module_id");
        productType = getIntent().getStringExtra("product_type");
        moduleName = getIntent().getStringExtra("module_name");

    }



    @Override
    public void initData() {

        // Runs after initView, because mRecyclerView from initView is used below.
        mDataList = new ArrayList<>();
        mAdapter = new ZMallMoreAdapter(this,mDataList);


        mRecyclerView.setAdapter(mAdapter);
        // Requests page 1 with the same parameters the scroll listener uses for later pages.
        ZReq.build(ZReqMethod.MallProductList, mZReqInterface)
                .param(ZReqParams.MallProductList(productType, moduleId,String.valueOf(mPageIndex),String.valueOf(mPageSize)))
                .url("https://api.mall.example")
                .send();
    }


    /**
     * Only MallProductList responses are handled. The error and finally callbacks only clear
     * mLoading, and the empty callback does nothing.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req, String data) {
            switch (req.mZReqMethond) {
                    case MallProductList:
                        ZMallProductList zMallProductList = new Gson().fromJson(data, ZMallProductList.class);
                        // A null result or an empty page returns before mTotalPage is touched, so
                        // the page count stays as it was.
                        if (zMallProductList == null || zMallProductList.getData() == null || zMallProductList.getData().isEmpty()) {
                            return;
                        }
                        // Rounded up. A total of 20 gives (20+8)/9 = 3, and a total of 18 gives
                        // 2.
                        mTotalPage = (zMallProductList.getTotal() + mPageSize - 1) / mPageSize;
                        mDataList.addAll(zMallProductList.getData());
                        mAdapter.notifyDataSetChanged();
                        break;
                default:
                    break;
            }

        }

        @Override
        public void getErrorData(ZReq req, String errorMsg) {
            mLoading = false;
        }

        @Override
        public void doFinally(ZReq req) {
            mLoading = false;
        }

        @Override
        public void getEmptyData(ZReq req) {

        }


    };



    @Override
    protected void onDestroy() {
        AlibcTradeSDK.destory();
        super.onDestroy();
    }
}
