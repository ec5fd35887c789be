/*
 * Lists the courses of one class in a divided, paged list with pull-to-refresh, and counts how
 * many of them the user opened for playback. initIntent reads the class id and title, initView
 * sets up the list and the refresh layout, and initData wires a ZRecyclerViewPager, a footer load
 * view and CourseApi before the first load. Each page request passes classId through loadNext. A
 * tapped row bumps its shown play count, opens the video, reports the play and redraws the list.
 * finish hands the class id and the number of taps back to the caller as the result.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ClassListAdapter;
import com.calrenor.palm.kitchen.api.CourseApi;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassList;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ZClassListActivity extends ZNetToolBarActivity<ZPageData<ZClassList>> implements ZBaseRecyclerAdapter.OnItemClickListener, ZLoadListener, ZRefreshLayout.OnRefreshListener {

    private WrapRecyclerView recyclerView;
    private ZDividerItem divider;
    private ZRefreshLayout refreshLayout;
    private ClassListAdapter adapter;
    private List<ZClassList> classes;
    private ZPageResponse listPresenter;
    private CourseApi classApi;
    private String classId; //作为请求参数, 获取课程列表
    private String classTitle;
    private final int initialPage = 1;
    private int playCount; //准备返回的播放次数

    /**
     * Listener for the play-statistics report sent in onItemClick, created once together with this
     * activity.
     */
    private WeakActivityCallback callback = new WeakActivityCallback<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZClassList>> result) {

    }

    @Override
    public void onFailResponse(ZBaseError error) {

    }

    @Override
    public void initView() {
        recyclerView = (WrapRecyclerView) findView(R.id.id_class_list_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        divider = new ZDividerItem(context, 1);
        divider.setDividerColor(getResources().getColor(R.color.color_divider));
        divider.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
        recyclerView.addItemDecoration(divider);
        refreshLayout = (ZRefreshLayout) findView(R.id.id_class_list_refresh);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // loadNext reads classId, so initIntent must have set it before the pager asks for a page;
        // recyclerView must already be set by initView.
        classes = new ArrayList<>();
        listPresenter = new ZRecyclerViewPager(this, this);
        listPresenter.setDataList(classes);
        adapter = new ClassListAdapter(classes, context);
        // The pager's load view is added as the list footer, so its position comes after the data
        // rows; that is why onItemClick bounds positions by the data size.
        recyclerView.addFooterView(listPresenter.getLoadView(context));
        listPresenter.setLoadViewBgColor(getResources().getColor(R.color.color_divider));
        recyclerView.setAdapter(adapter);
        // Reads the adapter back from the view, so this must come after setAdapter.
        listPresenter.setAdapter(recyclerView.getAdapter());
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) listPresenter.bandScroller());
        classApi = new CourseApi();
        adapter.setOnItemClickListener(this);
        initLoadData();
    }

    @Override
    public void onRefresh() {
        listPresenter.loadInitData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // getStringExtra returns null when an extra is missing; a null classId is then sent as the
        // request parameter and a null title is set on the toolbar.
        classId = getIntent().getStringExtra("intent_class_id");
        classTitle = getIntent().getStringExtra("intent_class_title");
        myToolBar.setTitle(classTitle);
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        listPresenter.loadInitData();
    }

    @Override
    public void loadNext(int page, ZResponseListener callback) {
        classApi.getClassList(page, classId, callback);
    }

    @Override
    public void emptyData() {
        showEmptyView();
    }

    @Override
    public void onItemClick(View v, int position, long id) {
        // Positions at or past the data size, such as the footer load view, are ignored.
        if(position < listPresenter.getDataList().size()) {
            ZClassList classList = classes.get(position);
            int num = 0;
            try {
                // The play count is kept as text: "41" becomes "42", while null or non-numeric
                // text fails to parse, leaves num at 0 and becomes "1".
                num = Integer.parseInt(classList.getPlay());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            classList.setPlay("" + (num + 1));
            // Counts taps in this activity only; the total is returned in finish, not stored per
            // item.
            playCount ++;
            ZJumpUtil.jumpPlayVideo(context, classList.getId(), ZConstant.VideoType.FineFoodIP, classList.getVideo());
            ZCommonAPI.videoPlayStaticsReport(classList.getId(), "foodcourse", "1", 0, callback);
            // Redraws every row so the updated play text shows.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set on every exit, even with no taps: two taps return intent_class_back_num
        // 2 along with the class id, and zero taps return 0.
        Intent intent = new Intent();
        intent.putExtra("intent_class_back_id", classId);
        intent.putExtra("intent_class_back_num", playCount);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Holds its target through a WeakReference, so getActivity returns null once the target is
     * collected, and onResponse then stops early.
     */
    private class WeakActivityCallback<T> extends ZSimpleListener {

        private WeakReference<T> activityRef;

        public WeakActivityCallback(T t) {
            activityRef = new WeakReference<>(t);
        }

        public T getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult result) {
            super.onResponse(result);
            ZClassListActivity activity = (ZClassListActivity)getActivity();
            if(activity == null) return;
        }



    }
}
