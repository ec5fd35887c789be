/*
 * Shows one paged list of dish items, hot or new as chosen by the new_hot_key argument, in a
 * WrapRecyclerView whose header holds a loading view. loadData sends a HomeMore request for
 * mCurPageIndex with a page size of 10. The response handler parses the JSON into ZPageData,
 * appends the items to mDataList (the list the adapter reads), and works out mTotalPage. A scroll
 * listener asks for the next page while pages remain. The fragment never starts the first load
 * itself; the host calls loadData, and onReLoad resets the paging and fetches page 1 again.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZHotNewAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.core.ZFloatListener;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZLoadingLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZHotNewFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener {

    private WrapRecyclerView mRecyclerView;
    private ZHotNewAdapter mAdapter;
    private List<ZDishListItem> mDataList;
    private ZDividerItem mDividerItem;
    private LinearLayoutManager mManager;
    /**
     * mTotalPage stays 0 until the first response arrives, so scrolling before then loads nothing.
     * Page numbers start at 1.
     */
    private int mTotalPage = 0;
    private int mCurPageIndex = 1;
    private final int size = 10;
    private ZFloatListener mFloatListener;
    private ZLoadingLayout mLoadingLayout;
    private View mHeaderView;
    private int mHotNewType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host that implements ZFloatListener is kept; otherwise mFloatListener stays null.
        if (activity instanceof ZFloatListener) {
            mFloatListener = (ZFloatListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created once and handed to the adapter, and later code only adds to it or
        // clears it, so the adapter always reads the same list.
        mDataList = new ArrayList<>();
        mAdapter = new ZHotNewAdapter(mDataList, getActivity());
        // The arguments must already be set, as the hosting pager adapter does; its value is 1, 2
        // or 0 when the key is absent.
        mHotNewType = getArguments().getInt("new_hot_key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_hot_new_dishese, container, this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_new_hot_recycler_view);
        mDividerItem = new ZDividerItem(getActivity(), LinearLayoutManager.VERTICAL);
        mDividerItem.setDividerColor(getResources().getColor(R.color.color_divider));
        mDividerItem.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
        mRecyclerView.addItemDecoration(mDividerItem);
        mManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Example: a total of 23 gives mTotalPage 3, so after page 1 loads, later scroll
                // events fetch pages 2 and 3 and then stop.
                if (mCurPageIndex < mTotalPage) {
                    mCurPageIndex++;
                    loadData();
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


    /**
     * Fetches whatever page mCurPageIndex holds, so callers move or reset the index before
     * calling.
     */
    public void loadData() {
        ZReq.build(ZReqMethod.HomeMore, mZReqInterface)
                .param(ZReqParams.HomeMore(mHotNewType, mCurPageIndex, size))
                .send();
    }


    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case HomeMore:
                    ZPageData<ZDishListItem> response = new Gson().fromJson(req.respData, new TypeToken<ZPageData<ZDishListItem>>() {
                    }.getType());
                    // A response that did not parse, has no item list, or has a total of zero or
                    // less shows the empty view and leaves the loaded rows and page count as they
                    // were.
                    if (response == null || response.getData() == null || Integer.decode(response.getTotal()) <= 0) {
                        mZNetHelper.showEmptyView();
                        return;
                    }
                    int total = Integer.decode(response.getTotal());
                    // Ceiling division: a total of 23 gives 2 + 1 = 3 pages, while a total of 20
                    // gives exactly 2.
                    mTotalPage = total / size + (total % size == 0 ? 0 : 1);
                    // Items are appended, so the list grows page by page until onReLoad clears it.
                    mDataList.addAll(response.getData());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    mZNetHelper.showContentView();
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
        // Resets to the state before any load, so loadData asks for page 1 again and the new items
        // do not stack onto the old ones.
        mTotalPage = 0;
        mCurPageIndex = 1;
        mDataList.clear();
        loadData();
    }

}
