/*
 * Shows the scene home page: a banner header with shortcut buttons above a list of widgets, with
 * pull-to-refresh and a reload path through the base fragment's network helper. Loading is a
 * two-step chain. loadNetData, onRefresh and onReLoad request the scene home data, and a
 * successful parse of it triggers a request for the first ten recommendations. Only that second
 * response updates the banner and the list. The recommendations are wrapped as a synthetic widget
 * and inserted into the parsed widget list, which is then copied into mWidgetLists. An error or
 * empty result from either request switches the helper to its error or empty view.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.adapter.ZIndexViewPagerAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZGeneralFragment;
import com.calrenor.palm.kitchen.entity.index.ZIntelligenceRecommend;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景
 */
public class ZIndexSceneFragment extends ZGeneralFragment implements ZUIActionInterface , ZRefreshLayout.OnRefreshListener {
    private static final String TAG="ZIndexSceneFragment";
    public ZRefreshLayout mZRefreshLayout;
    public WrapRecyclerView mWrapRecyclerView;
    private ConvenientBanner mViewPager;

    private ZIndexSceneAdapter mAdapter;
    private List<ZSceneHome.ZWidgetListBean> mWidgetLists;
    /**
     * Latest parsed scene home response. It is kept between the two chained requests so the
     * recommendation step can add its widget and read the banner.
     */
    private ZSceneHome mZSceneHome;

    private View mHeaderView;

    /**
     * Outer pager set through setParentPager. If it is never set it stays null, and the
     * id_scene_twentythousand_ip shortcut then does nothing.
     */
    private ViewPager mParentPager;

    private ZReqInterface mZReqInterface =new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq) {
            switch (mZReq.mZReqMethond){
                case SceneHome:
                    dealSceneHomeData(mZReq.respData);
                    break;
                case IntelligenceRecommend:
                    dealIntelligenceRecommendData(mZReq.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq mZReq) {
            switch (mZReq.mZReqMethond){
                case SceneHome:
                case IntelligenceRecommend:
                    mZNetHelper.setNetError(mZReq.respMsg);
                    mZNetHelper.showErrorView();
                break;
            }
        }

        @Override
        public void getEmptyData(ZReq mZReq) {
            switch (mZReq.mZReqMethond){
                case SceneHome:
                case IntelligenceRecommend:
                mZNetHelper.showEmptyView();
                break;
            }
        }

        @Override
        public void doFinally(ZReq mZReq) {
            // Runs after each request ends and hides the pull-to-refresh spinner whatever the
            // outcome.
            mZRefreshLayout.setRefreshing(false);
        }
    };

    public void setParentPager(ViewPager mParentPager) {
        this.mParentPager = mParentPager;
    }

    /**
     * 获取到场景首页数据
     * @param reqData
     */
    private void dealSceneHomeData(String reqData) {
        mZSceneHome = new Gson().fromJson(reqData, ZSceneHome.class);
        // A null parse ends the chain here, and neither the banner nor the list is updated.
        if (mZSceneHome != null) {
            ZReq.build(ZReqMethod.IntelligenceRecommend, mZReqInterface)
                    .param(ZReqParams.IntelligenceRecommend(1, 10))
                    .send();
        }
    }

    /**
     * 获取到业务数据
     * @param reqData
     */
    private void dealIntelligenceRecommendData(String reqData) {
        ZIntelligenceRecommend mZIntelligenceRecommend = new Gson().fromJson(reqData, ZIntelligenceRecommend.class);
        if(mZIntelligenceRecommend!=null){
            ZSceneHome.ZWidgetListBean mZWidgetListBean = new ZSceneHome.ZWidgetListBean();
            mZWidgetListBean.setWidget_id(88);// 为你推荐 类型
            mZWidgetListBean.setWidget_type(10);// 为你推荐 类型
            mZWidgetListBean.setTitle("为你推荐");
            mZWidgetListBean.setmZIntelligenceRecommend(mZIntelligenceRecommend);
            // Without a widget list, the method returns before the banner, the list or the content
            // view are touched, so the previous display stays in place.
            if(mZSceneHome.getWidgetList() == null){
                return;
            }
            // Inserted at index 3, or appended when the list has fewer than three widgets.
            // mZSceneHome is re-parsed on every load, so the inserted
            // item is never duplicated.
            mZSceneHome.getWidgetList().add(Math.min(3, mZSceneHome.getWidgetList().size()),mZWidgetListBean); // 固定加入 为你推荐
            //更新轮播图
            mViewPager.setPages(new CBViewHolderCreator<ZIndexViewPagerAdapter>() {
                @Override
                public ZIndexViewPagerAdapter createHolder() {
                    ZIndexViewPagerAdapter mZIndexViewPagerAdapter = new ZIndexViewPagerAdapter();
                    mZIndexViewPagerAdapter.setType(0);
                    return mZIndexViewPagerAdapter;
                }
            }, mZSceneHome.getBanner())
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)//指示器靠右显示
                    .setPageIndicator(new int[]{R.drawable.indicator_n, R.drawable.indicator_s});
            // Auto-scrolls every 3000 ms only when there are two or more banner pages; a single
            // page stays still.
            if(mZSceneHome.getBanner().size()>1){
                mViewPager.startTurning(3000);
            }
            //更新列表数据
            mWidgetLists.clear();
            mWidgetLists.addAll(mZSceneHome.getWidgetList());
            mWrapRecyclerView.getAdapter().notifyDataSetChanged();
            // The content view is shown only after both requests have succeeded and the list has
            // been refilled.
            mZNetHelper.showContentView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the view exists. The field keeps the instance handed to the adapter
        // in onViewCreated, and each load clears and refills it in place instead of reassigning
        // it.
        mWidgetLists=new ArrayList<>();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_base_refresh_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mZRefreshLayout = findView(R.id.id_base_refresh);
        mWrapRecyclerView = findView(R.id.id_base_recycler);

        mZRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mWrapRecyclerView.setLayoutManager(mLinearLayoutManager);

        //创建头部 banner 部分
        mHeaderView = inflater.inflate(R.layout.header_scene, mWrapRecyclerView, false);
        mViewPager = mHeaderView.findViewById(R.id.id_index_view_pager);
        // The banner height is half the screen width, giving a 2:1 shape. For example, a screen
        // 1080 px wide gives a banner 540 px tall.
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ZScreenUtil.getScreenWidthPixels() / 2));
        mHeaderView.findViewById(R.id.id_scene_search).setOnClickListener(mOnClickListener);
        mHeaderView.findViewById(R.id.id_scene_twentythousand_ip).setOnClickListener(mOnClickListener);
        mHeaderView.findViewById(R.id.id_scene_tenthousand_ip).setOnClickListener(mOnClickListener);
        mWrapRecyclerView.addHeaderView(mHeaderView);

        //创建适配器
        mAdapter=new ZIndexSceneAdapter(mWidgetLists,getContext());
        mWrapRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        //网络请求返回时才结束刷新
        ZReq.build(ZReqMethod.SceneHome, mZReqInterface).send();
    }

    /**
     * Shows the loading view before sending the request, whereas onRefresh relies on the refresh
     * spinner instead.
     */
    @Override
    public void onReLoad() {
        mZNetHelper.showLoadingView();
        ZReq.build(ZReqMethod.SceneHome, mZReqInterface).send();
    }

    @Override
    public void loadNetData() {
        ZReq.build(ZReqMethod.SceneHome, mZReqInterface).send();
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.id_scene_tenthousand_ip:
                    ZJumpUtil.jumpFineIPActivity(getContext(),0);
                    break;
                case R.id.id_scene_twentythousand_ip://去热门IP
                    if (mParentPager != null) {
                        // Switches the outer pager to its page at index 2.
                        mParentPager.setCurrentItem(2);
                    }
                    break;
                case R.id.id_scene_search:
                    statistical.onEvent(getContext(), "statistical_index_search");
                    ZJumpUtil.jumpSearchActivity(getContext());
                    break;
            }
        }
    };

}
