/*
 * Shows a paged list of dishes for one category, taken from the intent, with a search entry and a
 * loading header above the rows. initIntent picks the title, the category id and the request kind;
 * loadListData sends HomeSerial or CategorySearch for curPageIndex with a page size of 10. The
 * shared response handler appends items to mDataList, sets pageSum, and writes the total count
 * into the toolbar title. The scroll listener and onReLoad drive further loads through the same
 * method.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZListDishesAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZFloatLayout;
import com.calrenor.palm.kitchen.view.ZLoadingLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZSortListActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener {
    private static final String TAG = "ZSortListActivity";
    private WrapRecyclerView mRecyclerView;
    private ZListDishesAdapter mAdapter;
    private LinearLayoutManager mManager;
    private String mTitle;
    private List<ZDishListItem> mDataList;
    private ZDividerItem mDividerItem;
    private ZFloatLayout mFloatLayout;
    private String mCategoryId;
    private int mComing;
    private final int size = 10;
    private int curPageIndex = 1;
    private int pageSum = 0;
    private ZLoadingLayout mLoadingLayout;
    private View mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        // Starts with the activity's own label; initIntent replaces it only when the list_title
        // extra is non-empty.
        mTitle = getTitle().toString();
        // The content layout is wrapped with a load progress view, and this activity is given as
        // the listener whose onReLoad refetches the list.
        addOpenPageDataLoadProgressbar(inflater.inflate(R.layout.activity_list_dishese, null), this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        String title = getIntent().getStringExtra("list_title");
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
            ZLogUtil.i(TAG, "mTitle = " + mTitle);
        }
        mCategoryId = getIntent().getStringExtra("list_type");
        ZLogUtil.i(TAG, "mCategoryId = " + mCategoryId);
        // Sets the plain title now; after each successful page the count is appended to it.
        myToolBar.setTitle(mTitle);

        // Chooses the request in loadListData: 0, also the default when the extra is missing, uses
        // HomeSerial and 1 uses CategorySearch. Any other value matches no case, so no request is
        // sent.
        mComing = getIntent().getIntExtra("intent_list_jump", 0);
    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_list_recycler_view);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mDividerItem = new ZDividerItem(context, LinearLayoutManager.VERTICAL);
        mDividerItem.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
        mDividerItem.setDividerColor(Color.WHITE);
        mRecyclerView.addItemDecoration(mDividerItem);
        mDataList = new ArrayList<>();
        mAdapter = new ZListDishesAdapter(mDataList, context);
        mRecyclerView.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setTag(mTitle);
        mFloatLayout = (ZFloatLayout) findView(R.id.id_float_layout);

        findView(R.id.id_item_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpSearchActivity(context);
            }
        });

        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Example: a total of 35 gives pageSum 4, so scroll events after page 1 fetch
                // pages 2 to 4 and then stop. While pageSum is still 0 nothing more is fetched.
                if (curPageIndex < pageSum) {
                    curPageIndex++;
                    loadListData();
                }
            }
        }));
    }

    private View createHeaderView() {
        mHeaderView = inflater.inflate(R.layout.search_temp_item, mRecyclerView, false);
        mLoadingLayout = (ZLoadingLayout) mHeaderView.findViewById(R.id.id_load_view);
        mLoadingLayout.setVisibility(View.VISIBLE);
        return mHeaderView;
    }

    @Override
    public void initData() {
        loadListData();
    }


    private void loadListData() {
        switch (mComing) {
            case 0:
                ZReq.build(ZReqMethod.HomeSerial, mZReqInterface)
                        .param(ZReqParams.HomeSerial(mCategoryId, curPageIndex, size))
                        .send();
                break;
            case 1:
                ZReq.build(ZReqMethod.CategorySearch, mZReqInterface)
                        .param(ZReqParams.CategorySearch(mCategoryId, 1, curPageIndex, size))
                        .send();
                break;
        }
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case HomeSerial:
                // Both request kinds return the same page shape, so one parsing path serves them.
                case CategorySearch:
                    ZPageData<ZDishListItem> response = ZReq.gson().fromJson(req.respData, new TypeToken<ZPageData<ZDishListItem>>() {
                    }.getType());
                    // An unparsed response, a missing item list, or a total of zero or less shows
                    // the empty view and leaves the title and rows as they were.
                    if (response == null || response.getData() == null || Integer.decode(response.getTotal()) <= 0) {
                        mZNetHelper.showEmptyView();
                        return;
                    }
                    mZNetHelper.showContentView();
                    // Example: title Soups with total 23 reads Soups(23). Because mTitle itself is
                    // not changed, later pages do not add a second count.
                    myToolBar.setTitle(mTitle + String.format("(%s)", response.getTotal()));
                    int total = Integer.decode(response.getTotal());
                    // Ceiling division: 35 gives 3 + 1 = 4 pages, and 30 gives 3.
                    pageSum = total / size + (total % size == 0 ? 0 : 1);
                    mDataList.addAll(response.getData());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;

            }
        }

        @Override
        public void getErrorData(ZReq req) {
            mZNetHelper.showErrorView();
        }

        @Override
        public void getEmptyData(ZReq req) {
            mZNetHelper.showEmptyView();
        }

        @Override
        public void doFinally(ZReq req) {

        }
    };


    @Override
    public void onReLoad() {
        // Resets paging and clears the rows, then notifies at once so the old items vanish before
        // page 1 is fetched again.
        curPageIndex = 1;
        pageSum = 0;
        mDataList.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        loadListData();
    }

}
