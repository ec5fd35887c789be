/*
 * Shows the current user's favourite dishes as a paged list with pull-to-refresh and long-press
 * removal. Removal happens locally first: the dish leaves the list, and its id is appended to a
 * comma-separated string stored in ZSPUtil under a key built from the user id. The next initial
 * load or refresh sends that string through unCollectDishes before page one is reloaded. Paging is
 * driven by ZRecyclerViewPager, which calls loadNext for each page and reports results back here.
 * The toolbar title shows the total taken from page one. A page-1 EventBus event triggers the same
 * refresh.
 */
package com.calrenor.palm.kitchen.ui.owner;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCollectAdapter;
import com.calrenor.palm.kitchen.api.ZLikeAPI;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.like.ZLikeData;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @function 我的收藏列表
 */
public class ZCollectActivity extends ZNetToolBarActivity<ZPageData<ZDishListItem>> implements
        ZLoadListener, ZRefreshLayout.OnRefreshListener, ZBaseRecyclerAdapter.OnItemLongClickListener  {
    private WrapRecyclerView mRecyclerView;
    /**
     * Total taken from the page-one response, then decremented locally on each removal until the
     * next page-one load.
     */
    private int mTotal;
    private ZRefreshLayout mRefreshLayout;
    private ZDividerItem mDividerItem;
    private List<ZDishListItem> mListItems;
    private ZCollectAdapter mCollectAdapter;
    private ZLikeAPI mLikeAPI;
    private ZPageResponse mPageResponse;
    private ZDialogUtil mDialogUtil;
    /**
     * Snapshot of the pending id string sent in the last uncollect request, so that only those ids
     * are stripped once the server accepts them.
     */
    private String mSentIds;
    /**
     * Receives the uncollect result and reaches the activity through a weak reference.
     */
    private UpdateCollect mUpdateCollect = new UpdateCollect<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        //注册事件
        EventBus.getDefault().register(this,"eventBusCollect");
    }

    @Override
    public void initView() {
        mDialogUtil = new ZDialogUtil(context);
        mListItems = new ArrayList<>();
        mPageResponse = new ZRecyclerViewPager(this,this);
        // The pager and the adapter are both given mListItems as their data list.
        mPageResponse.setDataList(mListItems);
        mCollectAdapter = new ZCollectAdapter(mListItems,context);
        mRecyclerView = findView(R.id.id_collect_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mDividerItem = new ZDividerItem(context,1);
        mDividerItem.setDividerColor(getResources().getColor(R.color.color_divider));
        mDividerItem.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
        mRecyclerView.addItemDecoration(mDividerItem);
        // The pager's load view is appended as a footer below the data rows.
        mRecyclerView.addFootView(mPageResponse.getLoadView(context));
        mRefreshLayout = findView(R.id.id_collect_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mCollectAdapter);
        //绑定滑动监听器
        mRecyclerView.addOnScrollListener((RecyclerView.OnScrollListener) mPageResponse.bandScroller());
        // Passed after setAdapter, so the pager works with the adapter the RecyclerView actually
        // holds.
        mPageResponse.setAdapter(mRecyclerView.getAdapter());
        mPageResponse.getZLoadingTips().setBackgroundColor(getResources().getColor(R.color.color_divider));
        //长按监听
        mCollectAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        mLikeAPI = new ZLikeAPI();
        initLoadData();
    }

    @Override
    public void loadNext(int requestId, ZResponseListener responseListener) {
        // The pager calls this for each page and forwards its own request id and listener.
        mLikeAPI.getLikeDishes(requestId, responseListener);
    }

    @Override
    public void emptyData() {
        showEmptyView();
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZDishListItem>> result) {
        try {
            // The total is parsed only for page one. A non-numeric total leaves mTotal at its
            // previous value, which is 0 before any success.
            if (mPageResponse.getCurrentPage() == 1) {
                mTotal = Integer.parseInt(result.getData().getTotal());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (mPageResponse.getCurrentPage() == 1) {
            // For example, a total of "12" gives the title 我的收藏(12).
            myToolBar.setTitle(String.format(Locale.getDefault(),"我的收藏(%d)", mTotal));
        }
    }

    @Override
    public void onFailResponse(ZBaseError error) {

    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Stops the pull-down spinner after both success and failure.
        mRefreshLayout.setRefreshing(false);
    }

    //下拉刷新时检查是否有待取消收藏的菜谱，若有则取消收藏，刷新列表；若无则只刷新列表
    @Override
    public void onRefresh() {
        // Pending uncollect ids are stored per user. When some exist, they are sent first, and the
        // list reloads once the server answers; after a failure the ids stay for the next refresh.
        String ids = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
        //取消收藏
        if (!TextUtils.isEmpty(ids)) {
            mSentIds = ids;
            mLikeAPI.unCollectDishes(mUpdateCollect,ids);
        } else {
            mPageResponse.loadInitData();
        }
    }

    @Override
    public void initLoadData() {
        // Uses the same branching as onRefresh, so pending removals left over from an earlier
        // session are sent before the first page loads.
        super.initLoadData();
        String ids = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
        //取消收藏
        if (!TextUtils.isEmpty(ids)) {
            mSentIds = ids;
            mLikeAPI.unCollectDishes(mUpdateCollect,ids);
        } else {
            mPageResponse.loadInitData();
        }
    }

    //删除某一个收藏菜谱
    @Override
    public boolean onItemLongClick(View v, final int position, long id) {
        // Positions at or past the data size belong to the footer, so no dialog is shown;
        // returning true consumes the long press either way.
        if (position >= mPageResponse.getDataList().size()) {
            return true;
        }
        // The item is captured before the dialog opens and later removed by reference rather than
        // by position.
        final ZDishListItem item = (ZDishListItem) mPageResponse.getDataList().get(position);
        mDialogUtil.showTipDialog("", "确定要删除？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPageResponse.getDataList().remove(item);
                if (mPageResponse.getDataList().isEmpty()) {
                    showEmptyView();
                } else {
                    showContentView();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                String ids = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
                // A missing stored value counts as empty. Each removal appends "id," so two
                // removals give, for example, "12,34,".
                ids = ids == null ? "" : ids;
                ids += item.getDishes_id() + ",";
                ZSPUtil.putString(nameGenerator.generate(userManager.getUid()), ids);
                // Lets the pager decide whether to fetch the next page now that the list is
                // shorter.
                mPageResponse.checkLoadNext();
                // The count changes only locally here; the server total is read again when page
                // one reloads.
                mTotal--;
                myToolBar.setTitle(String.format(Locale.getDefault(),"我的收藏(%d)", mTotal));
            }
        });
        return true;
    }

    public void eventBusCollect(ZEventBean busBean) {
        //刷新数据
        if (busBean.getPage() == 1) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //通过弱引用检查界面是否还在
    private class UpdateCollect<A> implements ZResponseListener<ZLikeData> {
        private WeakReference<A> mOReference;
        public UpdateCollect(A a) {
            mOReference = new WeakReference<>(a);
        }

        public A getOwner() {
            return mOReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZLikeData> response) {
            ZCollectActivity activity = (ZCollectActivity) getOwner();
            // Once the activity has been collected the response is dropped.
            if (activity == null) {
                return;
            }
            // The list reloads even before the stored ids are updated.
            mPageResponse.loadInitData();
            // Sent ids are cleared only after a successful response, so the ids survive to the
            // next refresh otherwise; ids added meanwhile are kept.
            String key = nameGenerator.generate(userManager.getUid());
            // Example: stored "12,34,56," with mSentIds "12,34," leaves "56,". If the stored value
            // no longer starts with mSentIds, the key is set to null.
            String current = ZSPUtil.getString(key);
            ZSPUtil.putString(key, current != null && mSentIds != null && current.startsWith(mSentIds)
                    ? current.substring(mSentIds.length()) : null);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZCollectActivity activity = (ZCollectActivity) getOwner();
            if (activity == null) {
                return;
            }
            // On failure the list reloads and the stored string is left untouched.
            mPageResponse.loadInitData();
        }

        @Override
        public void onFinalizeResponse() {
            ZCollectActivity activity = (ZCollectActivity) getOwner();
            if (activity == null) {
                return;
            }
        }
    }
}
