/*
 * Screen that lists the courses related to one course. initIntent reads the course id and type,
 * initView builds a two-column grid whose adapter is given relatedCourses, and initData requests
 * page 1. The course type picks the endpoint. The callback hands each successful response to
 * parseResponse, which appends the parsed courses to that same list and refreshes the adapter. The
 * request therefore depends on the fields set by initIntent, and the parsing depends on the list
 * and adapter created by initView.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.FoodRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant.IPType;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 食课相关课程
 */

public class FoodRelatedCoursesActivity extends ZToolBarActivity {
    private static final String TAG = FoodRelatedCoursesActivity.class.getSimpleName();
    private String courseId;
    private IPType courseType;
    private RecyclerView recyclerView;
    private FoodRelatedCoursesAdapter adapter;
    private ZCourseRelate courseRelate;
    /**
     * This is the list instance given to the adapter. parseResponse adds to it in place, so
     * reassigning it after initView would hide new items from the adapter.
     */
    private List<ZCourseRelate.DataBean> relatedCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_related_courses);
    }

    @Override
    public void initIntent() {
        final Intent intent = getIntent();
        courseId = intent.getStringExtra("param_related_course_id");
        // If the extra is missing, courseType stays null and requestCourses sends nothing.
        courseType = (IPType) intent.getSerializableExtra("param_related_course_type");
        if (!TextUtils.isEmpty(courseId))
            ZLogUtil.i(TAG, "--mCourseId=" + courseId);
        if (courseType != null)
            ZLogUtil.i(TAG, "--mCoursesType=" + courseType);
    }

    @Override
    public void initView() {
        relatedCourses = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.re_activity_food_related_courses);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        adapter = new FoodRelatedCoursesAdapter(this, relatedCourses, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        // Only the first page is requested, with 10 items per page.
        requestCourses(1, courseId);
    }




    private void requestCourses(int page, String courseId) {
        // A null or empty id sends no request, so the grid stays empty.
        if (TextUtils.isEmpty(courseId)) return;
        // A null type, or a type other than these four, sends no request.
        if (courseType != null && courseType == IPType.FoodIP) {
            ZReq.build(ZReqMethod.CourseRelate, requestCallback)
                    .param(ZReqParams.CourseRelate(courseId, page, 10))
                    .send();

        } else if (courseType != null && courseType == IPType.HealthyIP) {
            // HealthyIP uses a full GET URL instead of params. For example, id 42 and page 1 give
            // ...?course_id=42&page=1&size=10&version=5.1.0.
            String url = "http://javaapi.recipes.example:8084/zcmessage/api/lifeCourseSeries/CourseRelate?course_id=" + courseId + "&page=" + page + "&size=10&version=5.1.0";
            ZReq.build(ZReqMethod.CourseRelate, requestCallback)
                    .url(url).setMethod("GET").send();
        } else if (courseType != null && courseType == IPType.TaiWanIP) {
            ZReq.build(ZReqMethod.TwCourseRelate, requestCallback)
                    .param(ZReqParams.TwCourseRelate(courseId, page, 10))
                    .send();
        } else if (courseType != null && courseType == IPType.ParentChildIP) {
            ZReq.build(ZReqMethod.IpCourseRelate, requestCallback)
                    .param(ZReqParams.IpCourseRelate(courseId, page, 10))
                    .send();
        }
    }


    private void parseResponse(String result) {
        // Malformed JSON makes Gson throw here. A response whose data is null or empty leaves the
        // list and adapter untouched.
        courseRelate = new Gson().fromJson(result, ZCourseRelate.class);
        if (!(courseRelate == null
                || courseRelate.getData() == null
                || courseRelate.getData().isEmpty())) {
            // Results are appended, not replaced, so each further response grows the list.
            relatedCourses.addAll(courseRelate.getData());
            adapter.notifyDataSetChanged();
        }
    }

    private ZReqInterface requestCallback = new ZReqInterface() {
        // Empty, error and finally callbacks are no-ops: nothing is shown when no data or an error
        // comes back.
        @Override
        public void getEmptyData(ZReq request) {

        }

        @Override
        public void getData(ZReq request) {
            // HealthyIP requests are also built with CourseRelate, so all four course types reach
            // parseResponse. Any other request method is ignored.
            switch (request.mZReqMethond) {
                case CourseRelate:
                case TwCourseRelate:
                case IpCourseRelate:
                    parseResponse(request.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq request) {

        }

        @Override
        public void doFinally(ZReq request) {

        }
    };
}
