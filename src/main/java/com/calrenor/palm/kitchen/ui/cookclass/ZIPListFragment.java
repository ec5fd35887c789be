/*
 * Shows a paged, vertically scrolling list of course series under a header, plus a horizontal
 * strip of logo albums, for the IP type set through setIPype. On view creation it requests the
 * logos and the first page of courses. One shared ZReqInterface callback parses each response by
 * its request method, appends the results to the lists the adapters were given, and switches the
 * network helper between content, empty and error views. Scrolling requests further pages while
 * the page count allows. Tapping a course opens ZIPDetailActivity for a result, and the count that
 * comes back is added to the matching series' play count.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.common.lib.netsdk.netbase.ZPageDataTop;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZClassAdapter;
import com.calrenor.palm.kitchen.adapter.ZIPLogoAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassCourse;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseLogo;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own reload listener, handed to createView, and as the click listener of the course
 * adapter.
 */
public class ZIPListFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener, ZBaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "ZIPListFragment";
    private List<ZComBanner> mBanners;
    private List<ZClassCourse> mIPDatas;
    private ConvenientBanner mViewPager;
    private View mHeaderView;
    private WrapRecyclerView mRcViewIP;
    private TextView mIPMore;
    private RecyclerView mRcViewIPLogo;
    /**
     * The same request code is passed to startActivityForResult in onItemClick and checked in
     * onActivityResult, so both uses must agree.
     */
    private final int CLASS_LIST_REQUEST = 0XFF;

    /**
     * Filled by logo responses and emptied only in onReLoad; after each change the logo adapter is
     * notified.
     */
    private List<ZCourseLogo.Albums> mIPLogoDatas;
    /**
     * Default matches no case in loadIPLogoDatas or loadIPDatas, so with this value no request is
     * sent at all.
     */
    private ZConstant.IPType mCurIPType = ZConstant.IPType.Default;

    /**
     * Must be called before onViewCreated, because the first loads there read this type.
     */
    public void setIPype(ZConstant.IPType type){
        mCurIPType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so they exist before onViewCreated hands them to the adapters.
        mBanners = new ArrayList<>();
        mIPDatas = new ArrayList<>();
        mIPLogoDatas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_food_class, container, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRcViewIPLogo = findView(R.id.rv_list_wq);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcViewIPLogo.setLayoutManager(linearLayoutManager);
        // The logo adapter receives the course list as well, and it is given FoodIP whatever
        // mCurIPType holds.
        ZIPLogoAdapter logoAdapter = new ZIPLogoAdapter(getActivity(), mIPLogoDatas,mIPDatas, ZConstant.IPType.FoodIP);
        mRcViewIPLogo.setAdapter(logoAdapter);

        mRcViewIP = findView(R.id.id_class_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRcViewIP.setLayoutManager(manager);
        // Uses the inflater field from the base fragment. The header takes adapter position 0, so
        // course i is shown at position i + 1.
        mHeaderView = inflater.inflate(R.layout.header_class_index, mRcViewIP, false);
        ZClassAdapter adapter = new ZClassAdapter(mIPDatas, getActivity());
        mRcViewIP.addHeaderView(mHeaderView);
        mRcViewIP.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        mIPMore = findView(R.id.id_more);
        mIPMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpFineIPActivity(getContext(), 0);
            }
        });

        // mTotalPage stays 0 until the first course response arrives, so no second page can be
        // requested before then. mLoading blocks another request until doFinally or getErrorData
        // clears it.
        mRcViewIP.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                if (mCurPageIndex < mTotalPage && !mLoading) {
                    // The index is advanced before the request because loadIPDatas reads
                    // mCurPageIndex to build it.
                    mCurPageIndex++;
                    mLoading = true;
                    loadIPDatas();
                }
            }
        }));
        // The initial loads do not set mLoading; only scroll-triggered loads do.
        loadIPLogoDatas();
        loadIPDatas();
    }

    /**
     * mCurPageIndex counts from 1 and is the page the next request asks for. mTotalPage is
     * recomputed from every course response.
     */
    private int mTotalPage = 0;
    private int mCurPageIndex = 1;
    private int mSize = 10;
    private boolean mLoading = false;

    /**
     * FoodIP and TaiWanIP use their request methods unchanged. HealthyIP reuses CourseLogo but
     * overrides it with a GET to a fixed address, so its reply still takes the CourseLogo branch
     * of getData.
     */
    private void loadIPLogoDatas() {

        switch (this.mCurIPType) {
            case FoodIP:
                ZReq.build(ZReqMethod.CourseLogo, this.mZReqInterface).send();
                break;
            case HealthyIP:
                ZReq
                        .build(ZReqMethod.CourseLogo, this.mZReqInterface)
                        .setMethod("GET")
                        .url("http://api.kitchen.example:8084/zcmessage/api/lifeCourseSeries/CourseLogo?version=5.3.3")
                        .send();
                break;
            case TaiWanIP:
                ZReq.build(ZReqMethod.TwCourseLogo, this.mZReqInterface).send();
                break;
        }
    }

    /**
     * Requests page mCurPageIndex of mSize items. HealthyIP puts page and size into a GET query
     * string instead of params and is built as CourseIndex, so its reply is parsed in that branch.
     */
    private void loadIPDatas() {
        switch (this.mCurIPType) {
            case FoodIP:
                ZReq.build(ZReqMethod.CourseIndex, this.mZReqInterface).
                        param(ZReqParams.CourseIndex(mCurPageIndex, mSize)).send();
                break;
            case HealthyIP:
                String reqUrl = "http://api.kitchen.example:8084/zcmessage/api/lifeCourseSeries/CourseIndex?"
                        + "&page=" + mCurPageIndex
                        + "&size=" + mSize
                        + "&version=5.3.3";
                ZReq.build(ZReqMethod.CourseIndex, this.mZReqInterface)
                        .setMethod("GET")
                        .url(reqUrl)
                        .send();
                break;
            case TaiWanIP:
                ZReq.build(ZReqMethod.TwCourseIndex, this.mZReqInterface)
                        .param(ZReqParams.TwCourseIndex(mCurPageIndex, mSize)).send();
                break;
        }
    }

    /**
     * Shared by every request this fragment sends; each callback tells requests apart by
     * mZReqMethond.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case CourseLogo:
                case TwCourseLogo:
                    // Logo albums are only appended here. The content or empty view is driven by
                    // the course responses alone.
                    ZCourseLogo courseLogo = new Gson().fromJson(zReq.respData, ZCourseLogo.class);
                    mIPLogoDatas.addAll(courseLogo.getAlbums());
                    mRcViewIPLogo.getAdapter().notifyDataSetChanged();
                    break;
                case CourseIndex:
                case TwCourseIndex:
                    // The anonymous TypeToken subclass keeps the generic arguments, so Gson can
                    // build the nested ZClassCourse and banner list types.
                    ZPageDataTop<ZClassCourse, List<ZComBanner>> courseTop = new Gson().fromJson(zReq.respData, new TypeToken<ZPageDataTop<ZClassCourse, List<ZComBanner>>>() {
                    }.getType());

                    // total arrives as a string and is parsed by Integer.decode, so it must hold a
                    // number. A response without data, or with a total of 0, shows the empty view
                    // and appends nothing.
                    if (courseTop != null && courseTop.getData() != null && Integer.decode(courseTop.getTotal()) > 0) {
                        // For example, total 23 with mSize 10 gives 2 + 1 = 3 pages, while total
                        // 20 gives exactly 2.
                        int total = Integer.decode(courseTop.getTotal());
                        // round the page count up
                        mTotalPage = (total / mSize) + ((total % mSize) == 0 ? 0 : 1);
                        // New pages are appended after the earlier ones, so the list grows as the
                        // user scrolls.
                        mIPDatas.addAll(courseTop.getData());
                        mRcViewIP.getAdapter().notifyDataSetChanged();
                        mZNetHelper.showContentView();
                    } else {
                        mZNetHelper.showEmptyView();
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            // A failure of any request, logo requests included, shows the error view. Only course
            // requests reset the loading flag.
            mZNetHelper.showErrorView();
            if (zReq.mZReqMethond == ZReqMethod.CourseIndex || zReq.mZReqMethond == ZReqMethod.TwCourseIndex) {
                mLoading = false;
            }
        }

        @Override
        public void getEmptyData(ZReq zReq) {
            mZNetHelper.showEmptyView();
        }

        @Override
        public void doFinally(ZReq zReq) {
            // Clears the flag after each course page request so the scroll listener may ask for
            // the next page; logo requests never set it.
            if (zReq.mZReqMethond == ZReqMethod.CourseIndex || zReq.mZReqMethond == ZReqMethod.TwCourseIndex) {
                mLoading = false;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results from the detail screen opened by onItemClick that report a count
        // above 0.
        if (requestCode == CLASS_LIST_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("intent_class_back_num", 0) > 0) {
            String id = data.getStringExtra("intent_class_back_id");
            int num = data.getIntExtra("intent_class_back_num", 0);
            // Compares the returned id with each series id turned into a string, and raises only
            // the first match. For example, play 40 and num 2 become 42.
            for (ZClassCourse classCourse : mIPDatas) {
                if (id.equals("" + classCourse.getSeries_id())) {
                    classCourse.setPlay(classCourse.getPlay() + num);
                    mRcViewIP.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    @Override
    public void onItemClick(View view, int position, long id) {
        // position 0 is the header view
        if (position == 0 || position > mIPDatas.size() + 1) {
            ZLogUtil.v(TAG, "---position=" + position);
            return;
        }

        // Converts the adapter position to a list index: position 3 maps to mIPDatas index 2.
        int datePos = position - 1;
        Intent intent = new Intent(getContext(), ZIPDetailActivity.class);
        intent.putExtra("param_ip_serials_id", "" + mIPDatas.get(datePos).getSeries_id());
        intent.putExtra("param_ip_serials_title", mIPDatas.get(datePos).getSeries_name());
        // The type value is sent as a string extra.
        intent.putExtra("param_ip_serials_type", mCurIPType.getTypeValue() + "");
        intent.putExtra("param_ip_course_episode", mIPDatas.get(datePos).getEpisode());
        startActivityForResult(intent, CLASS_LIST_REQUEST);
    }

    @Override
    public void onReLoad() {
        // Returns paging to the first page and empties both lists, so the responses that follow
        // don't append to the old data.
        mCurPageIndex = 1;
        mTotalPage = 0;
        mIPDatas.clear();
        mIPLogoDatas.clear();
        mZNetHelper.showLoadingView();
        loadIPLogoDatas();
        loadIPDatas();
    }
}
