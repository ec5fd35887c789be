/*
 * Runs a paged SearchMix request for a string of ids and shows the returned dishes in a
 * three-column grid, adding each page to the end. loadResult and onReLoad reset the paging and
 * raise mSearchGen; loadData records that value, and its wrapper passes a reply on to
 * mZReqInterface only if no newer search has started since, so a late page from an old search
 * cannot be added to the new list. The scroll listener asks for the next page only while pages
 * remain and no request is running. The dish count is written to a TextView supplied by
 * setDishesNum, which must be set before the first reply whose total is above zero.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMaterialResultAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 搜索结果页面
 */
public class ZMaterialResultFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener {

    private TextView mTextView;
    private WrapRecyclerView mRecyclerView;

    private List<ZDishListItem> mDataList;
    private ZMaterialResultAdapter mAdapter;

    /**
     * Zero until the first reply arrives, so scrolling loads nothing before then.
     */
    private int mTotalPage = 0;
    /**
     * Page size, sent with every request and used to work out the page count.
     */
    private final int size = 10;
    /**
     * Pages are counted from 1.
     */
    private int mCurPageIndex = 1;
    /**
     * True while a page request is running; the error and finally callbacks clear it.
     */
    private boolean mLoading = false;

    private String mIds;

    // Raised on every new search; replies sent under an older value are ignored.
    private int mSearchGen = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_material_result, container, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_material_result_recycler);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        mAdapter = new ZMaterialResultAdapter(mDataList, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                if (mCurPageIndex < mTotalPage && !mLoading) {
                    mCurPageIndex++;
                    // Set before sending so that more scroll events during the request do not
                    // raise the page index again.
                    mLoading = true;
                    loadData();
                }
            }
        }));
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case SearchMix:
                    ZPageData<ZDishListItem> result = new Gson().fromJson(req.respData,
                            new TypeToken<ZPageData<ZDishListItem>>() {
                            }.getType());


                    if ((result != null) && (result.getData() != null)) {
                        if (Integer.decode(result.getTotal()) > 0) {
                            // 刷新数据
                            mTextView.setText(String.format("可做%s道菜", result.getTotal()));
                            int totalCount = Integer.decode(result.getTotal());
                            // Rounds up: a total of 25 gives 2 + 1 = 3 pages, while 30 gives 3 + 0
                            // = 3.
                            mTotalPage = (totalCount / size) + ((totalCount % size == 0) ?  0 : 1);
                            // Added to the end because earlier pages stay on screen; only
                            // loadResult and onReLoad clear the list.
                            mDataList.addAll(result.getData());
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                            mZNetHelper.showContentView();
                        } else {
                            mZNetHelper.setEmptyError("未找到相关内容，换其他食材试试吧~");
                            mZNetHelper.showEmptyView();
                        }
                    } else {
                        mZNetHelper.setEmptyError("未找到相关内容，换其他食材试试吧~");
                        mZNetHelper.showEmptyView();
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            // The error view takes the place of the grid; onReLoad starts again from page 1 with
            // the same ids.
            mLoading = false;
            mZNetHelper.showErrorView();
        }

        @Override
        public void getEmptyData(ZReq req) {
            mZNetHelper.setEmptyError("未找到相关内容，换其他食材试试吧~");
            mZNetHelper.showEmptyView();
        }

        @Override
        public void doFinally(ZReq req) {
            mLoading = false;
        }
    };


    private void loadData() {
        // The generation at send time; each callback below compares it with the current one.
        final int gen = mSearchGen;
        ZReq.build(ZReqMethod.SearchMix, new ZReqInterface() {
            @Override
            public void getData(ZReq req) {
                if (gen == mSearchGen) mZReqInterface.getData(req);
            }

            @Override
            public void getErrorData(ZReq req) {
                if (gen == mSearchGen) mZReqInterface.getErrorData(req);
            }

            @Override
            public void getEmptyData(ZReq req) {
                if (gen == mSearchGen) mZReqInterface.getEmptyData(req);
            }

            @Override
            public void doFinally(ZReq req) {
                // A stale doFinally is dropped too, so it cannot clear mLoading while a newer
                // search has a request running.
                if (gen == mSearchGen) mZReqInterface.doFinally(req);
            }
        })
                .param(ZReqParams.SearchMix(mIds, mCurPageIndex, size))
                .send();
    }

    public void setDishesNum(TextView v) {
        mTextView = v;
    }

    public void loadResult(String ids) {
        // Raising the generation first makes any reply still on its way from the previous search
        // be ignored.
        mSearchGen++;
        mTotalPage = 0;
        mCurPageIndex = 1;
        mLoading = false;
        mDataList.clear();
        // The grid is emptied at once, before the new reply arrives.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mIds = ids;
        loadData();
    }

    @Override
    public void onReLoad() {
        // Keeps the last mIds, so the same search is retried from page 1 behind a loading view.
        mSearchGen++;
        mTotalPage = 0;
        mCurPageIndex = 1;
        mLoading = false;
        mDataList.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mZNetHelper.showLoadingView();
        loadData();
    }
}
