/*
 * Shows the courses related to one course in a two-column staggered grid. The intent supplies a
 * course id and a course type. initData asks for page 1, with 10 items, using the request that
 * matches the type. mZReqInterface sends every related-course reply to dealCourseRelateData, which
 * parses the JSON and appends the items to the list the adapter shares. initIntent must run before
 * initData, because the request reads mCourseId and mCoursesType.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIPRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程 Activity
 */

public class ZRelatedCoursesActivity extends ZToolBarActivity {

    private static final String TAG = ZRelatedCoursesActivity.class.getSimpleName();

    /**
     * Holds the most recently parsed reply and is replaced on each successful response.
     */
    private ZCourseRelate mZCourseRelate;

    private RecyclerView mRecyclerView;

    private ZIPRelatedCoursesAdapter mAdapter;

    /**
     * The adapter gets this same list instance, so adding to it and notifying is enough to update
     * the grid.
     */
    private List<ZCourseRelate.DataBean> mRelatedCourseList;

    private String mCourseId;

    /**
     * Picks the request branch in setClassRelated; when it is null or a type not listed there, no
     * request is sent.
     */
    private ZConstant.IPType mCoursesType;

    /**
     * Only the success path does anything; empty, error and finally callbacks leave the grid as it
     * is.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq req) {
            // HealthyIP requests are also tagged CourseRelate, so their replies reach this same
            // branch.
            switch (req.mZReqMethond) {
                case CourseRelate:
                case TwCourseRelate:
                case IpCourseRelate:
                    dealCourseRelateData(req.respData);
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

        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_food_related_courses);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("param_related_course_id");
        // The value is null when the extra is absent, and then setClassRelated sends nothing.
        mCoursesType = (ZConstant.IPType) intent.getSerializableExtra("param_related_course_type");
        if (!TextUtils.isEmpty(mCourseId)) {
            ZLogUtil.i(TAG, "--mCourseId=" + mCourseId);
        }
        if (mCoursesType != null) {
            ZLogUtil.i(TAG, "--mCoursesType=" + mCoursesType);
        }
    }

    @Override
    public void initView() {
        mRelatedCourseList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.re_activity_food_related_courses);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mAdapter = new ZIPRelatedCoursesAdapter(this, mRelatedCourseList, 1);
        mRecyclerView.setAdapter(mAdapter);
        DefaultItemAnimator mDefaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(mDefaultItemAnimator);
    }

    @Override
    public void initData() {
        // Always requests page 1, and no further pages are requested anywhere in this screen.
        setClassRelated(1, mCourseId);
    }

    /**
     * start is the page number and the page size is fixed at 10. An empty course id returns before
     * any request is built.
     */
    private void setClassRelated(int start, String course_id) {
        if (TextUtils.isEmpty(course_id)) {
            return;
        }
        if (mCoursesType != null && mCoursesType == ZConstant.IPType.FoodIP) {
            ZReq.build(ZReqMethod.CourseRelate, mZReqInterface)
                    .param(ZReqParams.CourseRelate(course_id, start, 10))
                    .send();
        } else if (mCoursesType != null && mCoursesType == ZConstant.IPType.HealthyIP) {
            // This branch builds the GET address by hand rather than through ZReqParams. A course
            // id of 42 and a start of 1 give course_id=42&page=1&size=10 in the query.
            String url = "http://api.kitchen.example:8084/zcmessage/api/lifeCourseSeries/CourseRelate?course_id=" + course_id + "&page=" + start + "&size=" + 10 + "&version=5.3.3";
            ZReq.build(ZReqMethod.CourseRelate, mZReqInterface)
                    .url(url)
                    .setMethod("GET")
                    .send();
        } else if (mCoursesType != null && mCoursesType == ZConstant.IPType.TaiWanIP) {
            ZReq.build(ZReqMethod.TwCourseRelate, mZReqInterface)
                    .param(ZReqParams.TwCourseRelate(course_id, start, 10))
                    .send();
        } else if (mCoursesType != null && mCoursesType == ZConstant.IPType.ParentChildIP) {
            ZReq.build(ZReqMethod.IpCourseRelate, mZReqInterface)
                    .param(ZReqParams.IpCourseRelate(course_id, start, 10))
                    .send();
        }
    }

    private void dealCourseRelateData(String respData) {
        Gson gson = new Gson();
        mZCourseRelate = gson.fromJson(respData, ZCourseRelate.class);
        // A null parse result, or a missing or empty data list, returns without touching the list,
        // so the grid keeps what it had.
        if (mZCourseRelate == null || mZCourseRelate.getData() == null || mZCourseRelate.getData().isEmpty()) {
            return;
        }
        // Appends rather than replaces, so repeated replies accumulate in the grid.
        mRelatedCourseList.addAll(mZCourseRelate.getData());
        mAdapter.notifyDataSetChanged();
    }

}
