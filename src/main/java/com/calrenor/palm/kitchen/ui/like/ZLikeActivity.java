/*
 * Shows the logged-in user's liked dishes as a list loaded 20 at a time from the UserLikes
 * request, with pull-to-refresh and loading of further pages on scroll. Dishes the user removes
 * are kept in mDisLike, saved as JSON under the "disLike" preference key, and filtered out of the
 * list after each loaded page. initView wires the list and listeners, and initData restores the
 * removed dishes and sends the first request. Responses pass through mZReqInterface into
 * dealRespData, which shares the paging fields and mDataList with the scroll loader, onRefresh and
 * onReLoad.
 */
package com.calrenor.palm.kitchen.ui.like;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZRecommendDishesAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 喜好
 */

public class ZLikeActivity  extends ZToolBarActivity implements ZRefreshLayout.OnRefreshListener,
        ZRecommendDishesAdapter.LikeOperateListener,ZUserManager.OnUserChangerListener, ZNetHelper.OnReLoadListener{

    private static final String TAG=ZLikeActivity.class.getSimpleName();
    /**
     * Passed to isLoginAndLogin when the empty-state button or the taste link is tapped while
     * logged out.
     */
    private static final int REQUEST_LOGIN_CODE =2185;

    private ZRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private ZDialogUtil mDialogUtil;
    private View mEmptyLayout;
    private TextView mEmptyText,mTasteSetting;
    /**
     * Dishes the user has removed; it is filled from preferences in initData and is non-null from
     * then on.
     */
    private List<ZSimpleText> mDisLike;
    private List<ZDishListItem> mDataList;
    private final String DIS_LIKE="disLike";
    /**
     * mCurPageIndex is the 1-based page last requested. mTotalPage stays 0 until a non-empty page
     * arrives, so the scroll loader cannot request page 2 before the first response.
     */
    private int mTotalPage=0,mCurPageIndex=1;

    /**
     * Handles only UserLikes results; other request methods fall through untouched.
     */
    private ZReqInterface mZReqInterface =new ZReqInterface() {
        @Override
        public void getData(ZReq mReq) {
            switch (mReq.mZReqMethond){
                case UserLikes:
                    // A TypeToken keeps the generic item type so Gson builds ZDishListItem objects
                    // rather than maps.
                    ZPageData<ZDishListItem> pageData =ZReq.gson()
                            .fromJson(mReq.respData,new TypeToken<ZPageData<ZDishListItem>>() {}.getType());
                    dealRespData(pageData);
                    break;
            }
        }
        @Override
        public void getErrorData(ZReq mReq) {
            switch (mReq.mZReqMethond){
                case UserLikes:
                    // Stores the server message first, so the error view shows it.
                    mZNetHelper.setNetError(mReq.respMsg);
                    mZNetHelper.showErrorView();
                    break;
                default:
                    break;
            }
        }
        @Override
        public void getEmptyData(ZReq mReq) {
            switch (mReq.mZReqMethond){
                case UserLikes:
                    mZNetHelper.setEmptyError(mReq.respMsg);
                    mZNetHelper.showEmptyView();
                    break;
                default:break;
            }
        }
        @Override
        public void doFinally(ZReq mReq) {
            switch (mReq.mZReqMethond){
                case UserLikes:
                    // Ends the pull-to-refresh spinner started by onRefresh.
                    mRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        // Wraps the inflated layout with the page-loading progress and registers this activity as
        // the reload listener used by onReLoad.
        addOpenPageDataLoadProgressbar(inflater.inflate(R.layout.fragment_like, null,false), this);
    }

    @Override
    public void initView() {
        mRefreshLayout=(ZRefreshLayout)findView(R.id.id_like_refresh);
        mEmptyLayout=findView(R.id.id_like_empty_layout);
        mEmptyText=(TextView)findView(R.id.id_like_empty_tip_text);
        mTasteSetting=(TextView)findView(R.id.id_guide_set_taste);
        mDialogUtil=new ZDialogUtil(this);

        mRecyclerView=(WrapRecyclerView)findView(R.id.id_like_recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ZDividerItem itemDecoration=new ZDividerItem(this,1);
        itemDecoration.setDividerColor(getResources().getColor(R.color.color_divider));
        itemDecoration.setDividerSize((int)getResources().getDimension(R.dimen.main_divider_line));
        mRecyclerView.addItemDecoration(itemDecoration);
        // mDataList is the adapter's backing list; it is only changed in place and followed by
        // notifyDataSetChanged, so it must not be reassigned.
        mDataList=new ArrayList<>();
        ZRecommendDishesAdapter adapter=new ZRecommendDishesAdapter(mDataList,this);
        adapter.setOperateListener(this);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        findView(R.id.id_like_empty_btn).setOnClickListener(mOnClickListener);
        mTasteSetting.setOnClickListener(mOnClickListener);
        // Balanced by the unregister call in onDestroy.
        userManager.registerUserChangerListener(this);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Loads the next page only while pages remain. With 45 total items, mTotalPage is
                // 3, so pages 2 and 3 are fetched and scrolling stops loading after that.
                if (mCurPageIndex<mTotalPage){
                    mCurPageIndex++;
                    loadNetdata();
                }
            }
        }));
    }

    @Override
    public void initData() {
        // Restores removed dishes saved by onItemOperate.
        String str= ZSPUtil.getString(DIS_LIKE);
        if(!TextUtils.isEmpty(str)){
            mDisLike=ZReq.gson().fromJson(str,new TypeToken<List<ZSimpleText>>(){}.getType());
        }
        // Falls back to an empty list when nothing is stored or parsing gives null, because
        // dealRespData iterates it.
        if(mDisLike==null) mDisLike=new ArrayList<>();
        mEmptyText.setText(userManager.isLogin() ? R.string.like_tip_login : R.string.like_tip_logout);
        mTasteSetting.setText(userManager.isLogin()
                ? Html.fromHtml("<u>"+getResources().getString(R.string.like_tip_login)+"</u>")
                : Html.fromHtml("<u>"+getResources().getString(R.string.like_tip_logout)+"</u>"));
        // Sets the default empty-view message before the first request can report an empty result.
        mZNetHelper.setEmptyError("抱歉！还不知道你喜欢吃什么~");
        loadNetdata();
    }

    private void loadNetdata(){
        // The page size of 20 must match the divisor in dealRespData, or the page count will be
        // wrong.
        ZReq.build(ZReqMethod.UserLikes,mZReqInterface)
                .param(ZReqParams.UserLikes(mCurPageIndex,20))
                .send();
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the list so page 1 replaces the old items instead of being
        // appended to them.
        mCurPageIndex=1;
        mTotalPage=0;
        mDataList.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        loadNetdata();
    }

    private void emptyDataTips(){
        mEmptyText.setText(userManager.isLogin() ? R.string.like_tip_login : R.string.like_tip_logout);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called on login or user switch; it hides the empty layout, scrolls to the top and relabels
     * the taste link, but does not reload the list.
     */
    public void userInfoChange(){
        mEmptyLayout.setVisibility(View.GONE);
        if(!mDataList.isEmpty()) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(0);
        }
        mTasteSetting.setText(userManager.isLogin()
                ? Html.fromHtml("<u>"+getResources().getString(R.string.like_tip_login)+"</u>")
                : Html.fromHtml("<u>"+getResources().getString(R.string.like_tip_logout)+"</u>"));
    }

    @Override
    public void onItemOperate(int type, final ZDishListItem dishes) {
        // Only operation type 0, removal, is handled; other types are ignored.
        if(type==0){
            mDialogUtil.showDialog("移除之后将不再出现在喜欢列表中", ZLikeActivity.this,
                    new ZDialogUtil.onDialogClickListener() {
                        @Override public void clickOk() {
                            ZSimpleText disLike=new ZSimpleText();
                            disLike.setId(dishes.getDishes_id());
                            disLike.setName(dishes.getTitle());
                            // The whole removed list is saved on every removal, so later pages and
                            // later launches filter this dish out.
                            mDisLike.add(disLike);
                            ZSPUtil.putString(DIS_LIKE,ZReq.gson().toJson(mDisLike));
                            mDataList.remove(dishes);
                            showToast("移除成功！");
                            // Switches to the empty tips once the last visible dish is removed.
                            if(mDataList.isEmpty()){
                                emptyDataTips();
                            }
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
        }

    }

    /**
     * Both buttons open the taste screen, but only when isLoginAndLogin returns true.
     */
    private View.OnClickListener mOnClickListener=v->{
        int id=v.getId();
        switch (id){
            case R.id.id_like_empty_btn:
            case R.id.id_guide_set_taste:
                if(userManager.isLoginAndLogin(this,REQUEST_LOGIN_CODE)) ZJumpUtil.jumpTasteActivity(this);
                break;
        }
    };

    @Override
    public void onUserChanger(ZUser oldZUser, ZUser newZUser) {
        userInfoChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userManager.unregisterUserChangerListener(this);
    }

    @Override
    public void onReLoad() {
        // Same reset as onRefresh; it runs when the net helper asks for a reload.
        mCurPageIndex = 1;
        mTotalPage=0;
        mDataList.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
        loadNetdata();
    }

    /**********分页面数据--处理网络数据*************/

    private void dealRespData(ZPageData<ZDishListItem> data){
        // A null page, or one with no items, leaves the list and paging state unchanged.
        if(data != null && data.getData()!= null && !data.getData().isEmpty()){
            // The total item count arrives as a string; a non-numeric value makes Integer.decode
            // throw NumberFormatException.
            mTotalPage=Integer.decode(data.getTotal());
            // Ceiling division by the page size: 45 gives 2 + 1 = 3 pages, and 40 gives 2 + 0 = 2.
            mTotalPage=mTotalPage/20 + (mTotalPage%20==0? 0:1);
            mDataList.addAll(data.getData());
            // Walks backwards so remove(i) shifts only indices already checked. The scan covers
            // the whole list, including earlier pages, and stops at the first matching removed
            // dish.
            for(int i =mDataList.size()-1;i >= 0;i--){
                for(int j =0;j<mDisLike.size();j++){
                    if(mDataList.get(i).getDishes_id().equals(mDisLike.get(j).getId())){
                        mDataList.remove(i);
                        break;
                    }
                }
            }
            ZLogUtil.v(TAG,"---mDisLike="+mDisLike.size());
            ZLogUtil.v(TAG,"---mDisLike="+mDataList.size());
            // If filtering removed every dish, the empty tips are shown.
            if(mDataList.isEmpty()){
                emptyDataTips();
            }else{
                mEmptyLayout.setVisibility(View.GONE);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mZNetHelper.showContentView();
        }
    }
}
