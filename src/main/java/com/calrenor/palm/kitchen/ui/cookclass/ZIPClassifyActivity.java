/*
 * Loads the IP category tree from the server and lists it in a recycler view, with loading and
 * reload views provided by ZNetHelper. onCreate wraps the layout in ZNetHelper and installs its
 * root as the content. initView builds the list and adapter around the shared mListData, and
 * initData and onReLoad send the same IpCategoryList request. The response callback fills
 * mListData and posts mUpdateUIRunnable through mHandler to refresh the adapter; onStop drops that
 * refresh and onStart posts it again.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIPClassifyAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.foodclass.ZIPClassify;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * IP类别列表界面
 */
public class ZIPClassifyActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener {

    private WrapRecyclerView mRecyclerView;
    /**
     * Shared with mAdapter, which reads this same list, so changes show only after
     * notifyDataSetChanged.
     */
    private List<ZIPClassify.IpCategoryTreeBean> mListData;
    private ZDividerItem mDividerItem;
    private LinearLayoutManager mManager;
    private ZIPClassifyAdapter mAdapter;
    private ZNetHelper mZNetHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        // The layout is handed to ZNetHelper instead of being set directly, so its root view can
        // switch between the loading and content states.
        mZNetHelper = new ZNetHelper(context,inflater.inflate(R.layout.act_zipclassigy,null));
        mZNetHelper.setOnReloadListener(this);
        setContentView(mZNetHelper.getRootView());
    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView)findViewById(R.id.id_zipclassify_recycleview);
        mListData = new ArrayList<>();
        mAdapter = new ZIPClassifyAdapter(mListData,this);
        mDividerItem = new ZDividerItem(this,1);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addItemDecoration(mDividerItem);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mZNetHelper.showLoadingView();
        ZReq.build(ZReqMethod.IpCategoryList,mZReqInterface)
                .send();
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            mZNetHelper.showContentView();
            switch (req.mZReqMethond){
                case IpCategoryList:
                    // Gson maps the response JSON to ZIPClassify. Its category tree is appended to
                    // what mListData already holds rather than replacing it.
                    ZIPClassify data = new Gson().fromJson(req.respData, ZIPClassify.class);
                    mListData.addAll(data.getIp_category_tree());
                    // The adapter is refreshed through the handler rather than here, so onStop can
                    // cancel the refresh with removeCallbacks.
                    mHandler.post(mUpdateUIRunnable);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {

        }

        @Override
        public void getEmptyData(ZReq req) {

        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the refresh again in case a pending one was dropped in onStop.
        if(mUpdateUIRunnable != null) {
            mHandler.post(mUpdateUIRunnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mUpdateUIRunnable != null) {
            mHandler.removeCallbacks(mUpdateUIRunnable);
        }
    }

    private Runnable mUpdateUIRunnable = new Runnable() {
        @Override
        public void run() {
            if(mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onReLoad() {
        // Repeats initData's request when ZNetHelper signals a reload, showing the loading view
        // first.
        mZNetHelper.showLoadingView();
        ZReq.build(ZReqMethod.IpCategoryList,mZReqInterface)
                .send();
    }
}
