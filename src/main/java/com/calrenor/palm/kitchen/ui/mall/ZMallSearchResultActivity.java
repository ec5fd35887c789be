/*
 * Shows paged product search results for the keyword passed in the intent extra "intent_key_word".
 * initData requests page 1, and a scroll listener requests the next page when the list reaches the
 * bottom, guarded by curPageIndex, mTotalPage and mLoading. The activity is its own request
 * callback: getData parses each page, recomputes the page count from the response's total and
 * size, and appends the items to mZDishLists, the list the adapter wraps. The error and finally
 * callbacks clear mLoading so that the next page can be requested.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMallSearchResultAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.mall.ZMallProductSearch;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品搜索结果页
 */
public class ZMallSearchResultActivity extends ZToolBarActivity implements ZReqInterface {

    private static final String TAG = "ZMallSearchResultActivity";
    private String mKeyWord;
    private WrapRecyclerView mRecyclerView;               //商品数据列表
    private List<ZMallProductSearch.DataBean> mZDishLists;               //所有商品数据
    private ZMallSearchResultAdapter mAdapter;              //商品数据适配器
    private int curPageIndex = 1;                        //当前显示的页数
    /**
     * Starts at 1, so no further page is requested until a response replaces it.
     */
    private int mTotalPage = 1;                // 表示总页数
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_result_search);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mKeyWord = getIntent().getStringExtra("intent_key_word");
    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_search_result_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives this same list, so later addAll calls plus notifyDataSetChanged
        // update the rows.
        mZDishLists = new ArrayList<>();
        mAdapter = new ZMallSearchResultAdapter(mZDishLists, this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mLoading keeps repeated scroll events at the bottom from sending more than one
                // request at a time.
                if(ZViewUtil.isSlideToBottom(recyclerView) && !mLoading){
                    if (curPageIndex < mTotalPage) {
                        curPageIndex++;
                        mLoading = true;
                        // Requests are sent with page size 10, while the page count is computed
                        // from the size the response reports.
                        ZReq.build(ZReqMethod.MallProductSearch, ZMallSearchResultActivity.this)
                                .param(ZReqParams.MallProductSearch(mKeyWord, String.valueOf(curPageIndex), String.valueOf(10)))
                                .url("https://api.mall.example")
                                .send();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // initView must have run first, since the response handler appends to the list and adapter
        // created there.
        ZReq.build(ZReqMethod.MallProductSearch, this)
                .param(ZReqParams.MallProductSearch(mKeyWord, String.valueOf(curPageIndex), String.valueOf(10)))
                .url("https://api.mall.example")
                .send();
    }

    @Override
    public void getData(ZReq req, String data) {
        switch (req.mZReqMethond) {
            case MallProductSearch:
                dealSearchHomeData(data);
                break;
            default:
                break;
        }
    }

    private void dealSearchHomeData(String data) {
        ZLogUtil.i(TAG, data);

        ZMallProductSearch zDishResult = new Gson().fromJson(data, ZMallProductSearch.class);
        if (zDishResult == null) { return; }
        // An empty page leaves mTotalPage and the list as they were, but the adapter is still
        // notified below.
        if (zDishResult.getData() != null && !zDishResult.getData().isEmpty()) {
            // Integer.decode also accepts hex and octal forms and throws on non-numeric text. A
            // size of 0 throws ArithmeticException. Example: total "25" with size 10 gives (25 + 9)/10 =
            // 3.
            mTotalPage = (Integer.decode(zDishResult.getTotal()) + zDishResult.getSize() - 1) / zDishResult.getSize();
            mZDishLists.addAll(zDishResult.getData());
            // The pid from the response's pid info is passed to the adapter on each non-empty
            // page, so the latest page's value wins.
            mAdapter.setTaokePid(zDishResult.getPid_info().getAndroid_pid());
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void getErrorData(ZReq req, String errorMsg) {
        // Clearing the flag here lets scroll loading try again after a failed request.
        mLoading = false;
    }

    @Override
    public void doFinally(ZReq req) {
        mLoading = false;
    }

    @Override
    public void getEmptyData(ZReq req) {

    }

    @Override
    protected void onDestroy() {
        AlibcTradeSDK.destory();
        super.onDestroy();
    }
}
