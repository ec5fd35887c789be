/*
 * Lists topics page by page from TopicList requests, with a page size of 10 and the same
 * total-to-page-count arithmetic as the other lists. initData wires the adapter, layout manager
 * and scroll paging, then fetches page 1. Tapping a row opens that topic's web page with its id
 * and title through ZJumpUtil. onReLoad clears the rows, shows the loading view and fetches page 1
 * again.
 */
package com.calrenor.palm.kitchen.ui.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZSubjectListAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.subject.ZSubjectItem;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZSubjectListActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener, ZBaseRecyclerAdapter.OnItemClickListener {

    private WrapRecyclerView mRecyclerView;
    private ZSubjectListAdapter mAdapter;
    private List<ZSubjectItem> mDataList;
    private int mTotalPage = 0;
    private int mCurPageIndex = 1;
    private final int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addOpenPageDataLoadProgressbar(inflater.inflate(R.layout.activity_subject_list, null), this);
    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_subject_list_recycler_view);
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        mAdapter = new ZSubjectListAdapter(mDataList, context);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Loads the next page only while mCurPageIndex is below mTotalPage. For example, a
                // total of 12 gives 2 pages, so only page 2 follows page 1.
                if (mCurPageIndex < mTotalPage) {
                    mCurPageIndex++;
                    loadData();
                }
            }
        }));
        mAdapter.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        ZReq.build(ZReqMethod.TopicList, mZReqInterface)
                .param(ZReqParams.TopicList(mCurPageIndex, size))
                .send();
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case TopicList:
                    ZPageData<ZSubjectItem> pageData = new Gson().fromJson(req.respData, new TypeToken<ZPageData<ZSubjectItem>>() {
                    }.getType());
                    // An unparsed response, a missing item list, or a total of zero or less shows
                    // the empty view without touching the rows already loaded.
                    if (pageData == null || pageData.getData() == null || Integer.decode(pageData.getTotal()) <= 0) {
                        mZNetHelper.showEmptyView();
                        return;
                    }
                    int total = Integer.decode(pageData.getTotal());
                    // Ceiling division: 12 gives 1 + 1 = 2 pages, and 10 gives 1.
                    mTotalPage = total / size + (total % size == 0 ? 0 : 1);
                    // Appends to the same list the adapter was built with, so earlier pages stay
                    // on screen.
                    mDataList.addAll(pageData.getData());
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
            mZNetHelper.showErrorView();
        }

        @Override
        public void doFinally(ZReq req) {
        }
    };

    @Override
    public void onItemClick(View view, int position, long id) {
        // Positions at or beyond the number of loaded items are ignored, so a click on a row
        // without a matching item opens nothing.
        if (position >= mDataList.size()) {
            return;
        }
        ZSubjectItem subjectItem = mDataList.get(position);
        ZJumpUtil.jumpSubjectIdWeb(context, subjectItem.getId(), subjectItem.getTitle());
    }

    @Override
    public void onReLoad() {
        mTotalPage = 0;
        mCurPageIndex = 1;
        mDataList.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The loading view is shown before the fresh fetch, and the empty or error view replaces
        // it if the response has no items.
        mZNetHelper.showLoadingView();
        loadData();
    }
}
