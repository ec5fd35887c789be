/*
 * Shows a paged list of recommended course series under a header view, fetched page by page with
 * the LohasRecommend request. Each response appends its series to mDataList, which the adapter
 * displays, and sets the page count that limits further loads when the list is scrolled. Tapping
 * an item opens ZIPDetailActivity with extras chosen from the item's type and sub type. onReLoad
 * starts again from the first page.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.netbase.ZPageDataTop;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZClassTJAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassCourseTJ;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZRecommendIPFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener, ZBaseRecyclerAdapter.OnItemClickListener {

    private List<ZComBanner> mBanners;
    private List<ZClassCourseTJ> mDataList;
    private WrapRecyclerView mRecyclerView;
    private ZClassTJAdapter mAdapter;
    private View mHeaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBanners = new ArrayList<>();
        mDataList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_food_class_tj, container, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = findView(R.id.id_class_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // Uses the inflater field from the base fragment. The header takes adapter position 0, so
        // item i is shown at position i + 1.
        mHeaderView = inflater.inflate(R.layout.header_class_index, mRecyclerView, false);
        mAdapter = new ZClassTJAdapter(mDataList, getActivity());
        mRecyclerView.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);
        // The only guard is mCurPageIndex < mTotalPage. mTotalPage stays 0 until the first
        // response arrives, so scrolling asks for no page before then.
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                if (mCurPageIndex < mTotalPage) {
                    // Advanced before loadData because the request parameters are built from
                    // mCurPageIndex.
                    mCurPageIndex++;
                    loadData();
                }
            }
        }));
        mAdapter.setOnItemClickListener(this);
        loadData();
    }

    /**
     * mCurPageIndex counts from 1 and is the page the next request asks for. size is both the page
     * size sent and the divisor used for the page count.
     */
    private int mTotalPage = 0;
    private int mCurPageIndex = 1;
    private final int size = 10;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case LohasRecommend:
                    // The TypeToken subclass keeps the generic arguments so Gson can build the
                    // nested item and banner types.
                    ZPageDataTop<ZClassCourseTJ, List<ZComBanner>> courseTop = new Gson().fromJson(zReq.respData, new TypeToken<ZPageDataTop<ZClassCourseTJ, List<ZComBanner>>>() {
                    }.getType());

                    if (courseTop != null && courseTop.getData() != null && Integer.decode(courseTop.getTotal()) > 0) {
                        // For example, total 35 with size 10 gives 3 + 1 = 4 pages, so pages 2 to
                        // 4 can still be fetched by scrolling.
                        int total = Integer.decode(courseTop.getTotal());
                        // round the page count up
                        mTotalPage = (total / size) + ((total % size) == 0 ? 0 : 1);
                        // Appended after the earlier pages rather than replacing them.
                        mDataList.addAll(courseTop.getData());
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        mZNetHelper.showContentView();
                    } else {
                        // A response without data, or with a total of 0, shows the empty view and
                        // appends nothing.
                        mZNetHelper.showEmptyView();
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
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

    public void loadData() {
        // Builds the parameters from the current page and the fixed size.
        Map<String, String> params = ZReqParams.LohasRecommend(mCurPageIndex, size);
        ZReq.build(ZReqMethod.LohasRecommend, mZReqInterface)
                .param(params).send();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // position 0 is the header view
        if (position == 0 || position > mDataList.size() + 1) {
            return;
        }
        // Converts the adapter position to a list index: position 2 maps to mDataList index 1.
        int datePos = position - 1;

        Intent intent = new Intent();
        String type = this.mDataList.get(datePos).getType();
        intent.setClass(getContext(), ZIPDetailActivity.class);
        intent.putExtra("param_ip_serials_id", "" + mDataList.get(datePos).getSeries_id());
        intent.putExtra("param_ip_serials_title", mDataList.get(datePos).getSeries_name());
        // Only items whose sub type is "1" carry the episode extra, and its value is read from
        // getIscharge.
        if ("1".equals(this.mDataList.get(datePos).getSub_type())) {
            intent.putExtra("param_ip_course_episode", mDataList.get(datePos).getIscharge());
        }

        // The item's type string picks the serials type extra. An unrecognised type is logged and
        // no screen is opened.
        if ("food".equals(type)) {
            intent.putExtra("param_ip_serials_type", "3");
        } else if ("life".equals(type)) {
            intent.putExtra("param_ip_serials_type", "6");
        } else if ("son".equals(type)) {
            intent.putExtra("param_ip_serials_type", "9");
        } else {
            ZLogUtil.e(getClass().getSimpleName(), "IP类型不存在");
            return;
        }
        // Started without a request code, so no result comes back to this fragment.
        startActivity(intent);
    }

    @Override
    public void onReLoad() {
        mZNetHelper.showLoadingView();
        // Resets paging and empties the list before the first page is requested again, so stale
        // items aren't kept.
        mCurPageIndex = 1;
        mTotalPage = 0;
        mDataList.clear();
        loadData();
    }
}
