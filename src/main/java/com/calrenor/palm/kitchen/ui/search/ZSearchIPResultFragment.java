/*
 * Shows a paged list of courses matching the keyword and course type taken from the fragment
 * arguments. onViewCreated requests page 1, and a scroll listener requests the next page while
 * mCurPageIndex is below mTotalPage, with mLoading blocking overlapping requests until the
 * callback clears it. Each response appends its items to mDataList and recomputes mTotalPage from
 * its total and page size. Tapping an item opens the course detail screen for a result, and a play
 * count it returns is added to the matching item.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIPCourseListAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.search.ZIPCourseSearch;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：搜索相关课程的结果Fragment页面
 */
public class ZSearchIPResultFragment extends ZBaseFragment implements ZBaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "ZSearchIPResultFragment";

    private ZIPCourseListAdapter mAdapter;
    private WrapRecyclerView mRecyclerView;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private final int CLASS_LIST_REQUEST = 0xFF;

    /**
     * One-based index of the last requested page; mTotalPage starts at 1, so no further page is
     * requested before the first response sets it.
     */
    private int mCurPageIndex = 1;
    /**
     * Items per page sent with every request.
     */
    private final int size = 10;
    private int mTotalPage = 1;
    private int mSearchType = 1;
    private boolean mLoading = false;

    private List<ZIPCourseSearch.DataBean> mDataList;
    private String mKeyWord;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case IpCourseSearch:
                    dealIPCourseSearchData(req.respData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
        }

        @Override
        public void getErrorData(ZReq req) {
            // Clears the flag on failure so a later scroll can try again.
            mLoading = false;
        }

        @Override
        public void doFinally(ZReq req) {
            // Clears the flag once a request ends so the next scroll to the end can load another
            // page.
            mLoading = false;
        }
    };

    public ZSearchIPResultFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments!=null){
            mKeyWord = arguments.getString("param_search_keyword");
            // Type 1 is used when the argument is missing, matching the field's initial value when
            // there are no arguments at all.
            mSearchType = arguments.getInt("param_ipcoursesearch_type", 1); // 默认值为1
            ZLogUtil.i(TAG, "mKeyWord=" + mKeyWord);
            ZLogUtil.i(TAG, "mSearchType=" + mSearchType);
        }
        return inflater.inflate(R.layout.fragment_food_class_search_ip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_class_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                if (mLoading) {
                    return;
                }
                // The index is raised before the request; with mTotalPage 3, pages 2 and 3 load on
                // scroll, and after that only the toast is shown.
                if (mCurPageIndex < mTotalPage) {
                    mCurPageIndex += 1;
                    mLoading = true;
                    ZReq.build(ZReqMethod.IpCourseSearch, mZReqInterface)
                            .param(ZReqParams.IpCourseSearch(mKeyWord, mCurPageIndex, size, mSearchType))
                            .send();
                } else {
                    showToast("已显示全部");
                }
            }
        }));
        mAdapter = new ZIPCourseListAdapter(mDataList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        ZReq.build(ZReqMethod.IpCourseSearch, mZReqInterface)
                .param(ZReqParams.IpCourseSearch(mKeyWord, mCurPageIndex, size, mSearchType))
                .send();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLASS_LIST_REQUEST && resultCode == Activity.RESULT_OK) {
            // Only a positive returned play count has an effect; items are matched by comparing
            // the series id as a string, and only the first match is updated.
            if (data != null && data.getIntExtra("intent_class_back_num", 0) > 0) {
                String seriesID = data.getStringExtra("intent_class_back_id");
                int playNum = data.getIntExtra("intent_class_back_num", 0);
                for (ZIPCourseSearch.DataBean item : mDataList) {
                    if (seriesID.equals("" + item.getSeries_id())) {
                        item.setPlay(item.getPlay() + playNum);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ZIPDetailActivity.class);
        intent.putExtra("param_ip_serials_id", "" + mDataList.get(position).getSeries_id());
        intent.putExtra("param_ip_serials_title", mDataList.get(position).getName());
        intent.putExtra("param_ip_course_episode", mDataList.get(position).getEpisode());
        // The type may arrive as a number or a name: 3 or "meishi" gives FoodIP, 6 or "jiankang"
        // gives HealthyIP, 9 or "qinzi" gives ParentChildIP, and any other value sends no type
        // extra.
        if (String.valueOf(3).equals(mDataList.get(position).getType())
                || "meishi".equals(mDataList.get(position).getType())) {
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.FoodIP.getTypeValue()));
        } else if (String.valueOf(6).equals(mDataList.get(position).getType())
                || "jiankang".equals(mDataList.get(position).getType())) {
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.HealthyIP.getTypeValue()));
        } else if (String.valueOf(9).equals(mDataList.get(position).getType())
                || "qinzi".equals(mDataList.get(position).getType())) {
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.ParentChildIP.getTypeValue()));
        }
        startActivityForResult(intent, CLASS_LIST_REQUEST);
    }

    private void dealIPCourseSearchData(String respData) {
        ZIPCourseSearch ipCourseSearch = new Gson().fromJson(respData, ZIPCourseSearch.class);
        // A null parse, or a response with no data, leaves the list and mTotalPage unchanged; data
        // is appended rather than replaced, so pages accumulate in order.
        if (ipCourseSearch == null) {
            return;
        }
        if (ipCourseSearch.getData() != null && !ipCourseSearch.getData().isEmpty()) {
            // Rounded up: total 25 and size 10 give 3 pages, and total 20 with size
            // 10 gives 2. Integer.decode reads a leading "0x" as hex and a leading "0" as
            // octal. A null string throws NullPointerException, and a size of "0" throws
            // ArithmeticException.
            int pageSize = Integer.decode(ipCourseSearch.getSize());
            mTotalPage = (Integer.decode(ipCourseSearch.getTotal()) + pageSize - 1) / pageSize;
            mDataList.addAll(ipCourseSearch.getData());
            mAdapter.notifyDataSetChanged();
        }
    }
}
