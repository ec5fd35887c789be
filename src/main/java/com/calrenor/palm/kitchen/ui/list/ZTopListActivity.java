/*
 * Shows a paged list of top dishes in a RecyclerView whose header holds a loading view, fetched
 * through TopList requests that all share one response callback. initData asks for page 1, and
 * scrolling asks for the next page only while curPageIndex is below pageSum. Each successful
 * response appends its items to the list shared with the adapter, recomputes pageSum from the
 * reported total and shows the content view. An error or empty response switches to the helper's
 * error or empty view. onReLoad resets paging and the list and then fetches page 1 again.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZTopDishesAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZFloatLayout;
import com.calrenor.palm.kitchen.view.ZLoadingLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZTopListActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener {

    private View mHeaderView;
    //标题
    private String mTitle;

    private ZFloatLayout mFloatLayout;

    private WrapRecyclerView mRecyclerView;

    private ZLoadingLayout mLoadingLayout;

    private LinearLayoutManager mManager;

    private List<ZDishListItem> mZDishListItems;

    private ZTopDishesAdapter mAdapter;

    /**
     * Page size sent with every request; the same value turns the reported total into a page
     * count.
     */
    private final int size = 10;

    private ZDividerItem mDividerItem;

    /**
     * One-based page number of the last page asked for.
     */
    private int curPageIndex = 1;
    /**
     * Stays 0 until the first response arrives, so a scroll before then sends nothing, because 1 <
     * 0 is false.
     */
    private int pageSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity label is the default title; initIntent replaces it only with a non-empty
        // "list_title" extra.
        mTitle = getTitle().toString();
        //需要被加载的布局
        View view = inflater.inflate(R.layout.activity_list_dishese, null);
        // The inflated layout goes to the base class with this activity as its reload listener, so
        // its retry calls onReLoad.
        addOpenPageDataLoadProgressbar(view, this);
    }

    @Override
    public Intent getIntent() {
        // Only delegates, so the intent is the one that started the activity.
        return super.getIntent();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        String s = intent.getStringExtra("list_title");
        if (!TextUtils.isEmpty(s)) {
            mTitle = s;
        }
        myToolBar.setTitle(mTitle);
    }

    @Override
    public void initView() {
        mFloatLayout = (ZFloatLayout) findView(R.id.id_float_layout);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_list_recycler_view);

        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);

        // The divider is a white line whose thickness comes from the main_divider_line dimension.
        mDividerItem = new ZDividerItem(context, 1);
        mDividerItem.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
        mDividerItem.setDividerColor(Color.WHITE);
        mRecyclerView.addItemDecoration(mDividerItem);

        // The adapter holds this same list instance, so addAll and clear followed by a notify are
        // enough to refresh the rows.
        mZDishListItems = new ArrayList<>();
        mAdapter = new ZTopDishesAdapter(mZDishListItems, context);
        // The header is added before the adapter is set, and its loading view is already visible.
        mRecyclerView.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(mAdapter);

        findView(R.id.id_item_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至搜索界面
                ZJumpUtil.jumpSearchActivity(context);
            }
        });

        // Paging is driven by scroll events, not by a footer or a button.
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // The index is raised before the request, so it is sent with the new page number;
                // from curPageIndex 2 the request asks for page 3, while that page exists.
                if (curPageIndex < pageSum) {
                    curPageIndex++;
                    //加载下一页
                    ZReq.build(ZReqMethod.TopList, mZReqInterface)
                            .param(ZReqParams.TopList(curPageIndex, size))
                            .send();
                }
            }
        }));

    }

    /**
     * 创建HeaderView
     */
    private View createHeaderView() {
        mHeaderView = inflater.inflate(R.layout.search_temp_item, mRecyclerView, false);
        mLoadingLayout = (ZLoadingLayout) mHeaderView.findViewById(R.id.id_load_view);
        mLoadingLayout.setVisibility(View.VISIBLE);
        return mHeaderView;
    }

    @Override
    public void initData() {
        ZReq.build(ZReqMethod.TopList, mZReqInterface)
                .param(ZReqParams.TopList(curPageIndex, size))
                .send();
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case TopList:
                    // The response body is parsed as a ZPageData of ZDishListItem, which supplies
                    // the item list and a string total.
                    ZPageData<ZDishListItem> pageData = new Gson().fromJson(zReq.respData, new TypeToken<ZPageData<ZDishListItem>>() {
                    }.getType());
                    // Pages accumulate: items are appended and never replaced here, so only
                    // onReLoad empties the list.
                    mZDishListItems.addAll(pageData.getData());
                    // The total arrives as a string; pageSum rounds up, e.g. 23 dishes give 3 pages.
                    pageSum = (Integer.decode(pageData.getTotal()) + size - 1) / size;
                    // The notify goes through the RecyclerView's current adapter, not through the
                    // mAdapter field.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    mZNetHelper.showContentView();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            // Any failed request, including a later page, switches the whole screen to the error
            // view.
            mZNetHelper.showErrorView();
        }

        @Override
        public void getEmptyData(ZReq zReq) {
            mZNetHelper.showEmptyView();
        }

        @Override
        public void doFinally(ZReq zReq) {

        }
    };

    @Override
    public void onReLoad() {
        // The reset comes before the request so the new first page starts a fresh list and the
        // page count is recomputed from its total.
        curPageIndex = 1;
        pageSum = 0;
        mZDishListItems.clear();
        // The cleared list is shown at once, before the new data arrives.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        ZReq.build(ZReqMethod.TopList, mZReqInterface)
                .param(ZReqParams.TopList(curPageIndex, size))
                .send();
    }
}
