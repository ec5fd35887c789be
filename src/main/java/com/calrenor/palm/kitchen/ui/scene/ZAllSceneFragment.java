/*
 * Shows scenes in a three-column grid, loading them twelve per page. The first page is requested
 * when the view is created, under a loading view, and the scroll listener requests later pages.
 * Replies come back through mZReqInterface. Data is parsed and appended to the list the adapter
 * shares. An empty or failed page one switches the screen to an empty or error view, while an
 * empty or failed later page rolls the page counter back.
 */
package com.calrenor.palm.kitchen.ui.scene;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAllSceneAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.entity.scene.ZAllScene;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.GridSpacingItemDecoration;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZAllSceneFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener {


    public View mFragmentToolBar;
    public ZNetHelper mNetHelper;
    public ZScrimInsetsFrameLayout mViewContainer;

    private WrapRecyclerView mRecyclerView;
    private ZAllSceneAdapter mAdapter;
    private List<ZAllScene> mSceneList;

    private int total;
    private int pageSum;//总页数
    private int curPageIndex = 1;//当前页码
    private final int size = 12 ;//当前页请求数据条数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_scene,container,false);
        // ZNetHelper wraps the inflated layout, and its root view is returned instead of the raw
        // layout so the helper can swap in loading, empty and error states.
        mNetHelper = new ZNetHelper(getActivity(), mFragmentToolBar, view);
        mNetHelper.setOnReloadListener(this);
        mViewContainer = mNetHelper.getRootView();
        return mViewContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (WrapRecyclerView) findView(R.id.id_scene_recycler_view);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),3);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ZScrollPageLoadImpl pageLoad = new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.
                ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // The page number is bumped before sending, so getEmptyData and getErrorData can
                // decrement it if that page fails, letting the next scroll retry it.
                if (curPageIndex <= pageSum) {
                    curPageIndex++;
                    ZReq.build(ZReqMethod.SceneList, mZReqInterface).param(ZReqParams.SceneList(curPageIndex,size)).send();
                }
            }
        });

        mRecyclerView.addOnScrollListener(pageLoad);

        // The adapter holds this same list, so later pages appear by appending to it and
        // notifying, never by replacing it.
        mSceneList = new ArrayList<>();

        mAdapter = new ZAllSceneAdapter(mSceneList,getActivity());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ZScreenUtil.dp2px(1f),false));
        mRecyclerView.setAdapter(mAdapter);


        mNetHelper.showLoadingView();
        ZReq.build(ZReqMethod.SceneList, mZReqInterface).param(ZReqParams.SceneList(curPageIndex,size)).send();

    }


    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {

            switch (req.mZReqMethond) {

                case SceneList:
                    mNetHelper.showContentView();
                    dealSceneListDatas(req.respData);
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {

                case SceneList:
                    // Only an empty first page means there are no scenes at all; an empty later
                    // page just undoes the increment made in loadNextPageData.
                    if (curPageIndex == 1) {
                        mNetHelper.showEmptyView();
                    } else {
                        curPageIndex--;
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {

                case SceneList:
                    // Failures split the same way: page one shows the server message in the error
                    // view, while later pages only roll back.
                    if (curPageIndex == 1) {
                        mNetHelper.setNetError(req.respMsg);
                        mNetHelper.showErrorView();
                    } else {
                        curPageIndex--;
                    }
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {
        }
    };

    private void dealSceneListDatas(String respData) {
        ZPageData<ZAllScene> pageData = new Gson().fromJson(respData, new TypeToken<ZPageData<ZAllScene>>() {
        }.getType());
        // A reply with no items leaves the list and pageSum unchanged, even though getData has
        // already shown the content view.
        if (null == pageData || null == pageData.getData() || pageData.getData().isEmpty()) {
            return;
        }
        // Integer.decode throws NumberFormatException if the total string is not a number.
        total = Integer.decode(pageData.getTotal());
        // This is ceiling division: a total of 25 with size 12 gives 2 + 1 = 3 pages, and a total
        // of 24 gives exactly 2.
        pageSum = total / size + ( total % size == 0 ? 0 : 1);
        mSceneList.addAll(pageData.getData());
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Resets the paging counters and requests page one through the same callback as the first
     * load.
     */
    @Override
    public void onReLoad() {
        //请求回调错误页面点击重新加载
        curPageIndex = 1;
        pageSum = 0;
        total = 0;
        ZReq.build(ZReqMethod.SceneList, mZReqInterface).param(ZReqParams.SceneList(curPageIndex,size)).send();
    }
}
