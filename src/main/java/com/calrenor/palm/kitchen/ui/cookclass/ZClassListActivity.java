package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.lib.netsdk.callback.NetCallback;
import com.common.lib.netsdk.callback.SimpleNetCallback;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ClassListAdapter;
import com.calrenor.palm.kitchen.api.ClassApi;
import com.calrenor.palm.kitchen.base.BaseListAdapter;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassList;
import com.calrenor.palm.kitchen.paging.PagingCallback;
import com.calrenor.palm.kitchen.paging.PagingPresenter;
import com.calrenor.palm.kitchen.paging.PagingPresenterImpl;
import com.calrenor.palm.kitchen.util.VideoUtil;
import com.calrenor.palm.kitchen.view.ZDividerDecoration;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ZClassListActivity extends ZNetToolBarActivity<ZPageData<ZClassList>> implements BaseListAdapter.OnItemClickListener, PagingCallback, ZRefreshLayout.OnRefreshListener {

    private WrapRecyclerView recyclerView;
    private ZDividerDecoration divider;
    private ZRefreshLayout refreshLayout;
    private ClassListAdapter adapter;
    private List<ZClassList> classes;
    private PagingPresenter listPresenter;
    private ClassApi classApi;
    private String classId; //作为请求参数, 获取课程列表
    private String classTitle;
    private final int initialPage = 1;
    private int playCount; //准备返回的播放次数

    /**
     * Holds the activity only through a WeakReference, so a pending play-count request does not
     * keep a finished screen reachable.
     */
    private WeakActivityCallback callback = new WeakActivityCallback<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadSuccess(ZBaseResult<ZPageData<ZClassList>> result) {

    }

    @Override
    public void onLoadError(ZBaseError error) {

    }

    @Override
    public void initView() {
        recyclerView = (WrapRecyclerView) findView(R.id.id_class_list_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        divider = new ZDividerDecoration(context, 1);
        divider.setColor(getResources().getColor(R.color.color_divider));
        divider.setHeight((int) getResources().getDimension(R.dimen.main_divider_line));
        recyclerView.addItemDecoration(divider);
        refreshLayout = (ZRefreshLayout) findView(R.id.id_class_list_refresh);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        classes = new ArrayList<>();
        listPresenter = new PagingPresenterImpl(this, this);
        listPresenter.setDataList(classes);
        adapter = new ClassListAdapter(classes, context);
        // The footer view comes from the presenter, which is then told its colour.
        recyclerView.addFooterView(listPresenter.createFooterView(context));
        listPresenter.setFooterColor(getResources().getColor(R.color.color_divider));
        recyclerView.setAdapter(adapter);
        // Uses the adapter the view reports, the same one notified in onItemClick.
        listPresenter.setAdapter(recyclerView.getAdapter());
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) listPresenter.getScrollListener());
        classApi = new ClassApi();
        adapter.setOnItemClickListener(this);
        startLoad();
    }

    @Override
    public void onRefresh() {
        listPresenter.refresh();
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // requestPage sends classId, so it has to be read before startLoad asks for the first
        // page.
        classId = getIntent().getStringExtra("intent_class_id");
        classTitle = getIntent().getStringExtra("intent_class_title");
        toolbar.setTitle(classTitle);
    }

    @Override
    public void startLoad() {
        super.startLoad();
        listPresenter.refresh();
    }

    @Override
    public void requestPage(int page, NetCallback callback) {
        classApi.getClassList(page, classId, callback);
    }

    @Override
    public void onNoData() {
        showNoDataView();
    }

    @Override
    public void onItemClick(View v, int position, long id) {
        // Guards classes.get, which would throw IndexOutOfBoundsException for a position past the
        // loaded data.
        if(position < listPresenter.getDataList().size()) {
            ZClassList classList = classes.get(position);
            int num = 0;
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so such
            // counts start from 0.
            try {
                num = Integer.parseInt(classList.getPlay());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Bumps the shown count locally, e.g. "12" becomes "13", and "abc" becomes "1".
            classList.setPlay("" + (num + 1));
            // Counts plays started on this screen; finish returns it to the caller.
            playCount ++;
            VideoUtil.play(context, classList.getId(), "foodcourse", new String[]{classList.getVideo()});
            classApi.addPlayCount(classList.getId(), callback);
            // Redraws the list so the raised play count shows at once.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including back, returns RESULT_OK with classId and the play
        // count, which may be 0.
        Intent intent = new Intent();
        intent.putExtra("intent_class_back_id", classId);
        intent.putExtra("intent_class_back_num", playCount);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * getActivity returns null once the activity has been collected, and onSuccess stops there.
     */
    private class WeakActivityCallback<T> extends SimpleNetCallback {

        private WeakReference<T> activityRef;

        public WeakActivityCallback(T t) {
            activityRef = new WeakReference<>(t);
        }

        public T getActivity() {
            return activityRef.get();
        }

        @Override
        public void onSuccess(ZBaseResult result) {
            super.onSuccess(result);
            ZClassListActivity activity = (ZClassListActivity)getActivity();
            if(activity == null) return;
        }



    }
}
