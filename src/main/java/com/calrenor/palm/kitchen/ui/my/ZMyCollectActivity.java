/*
 * Shows the signed-in user's collected dishes in a paged list with sticky headers, pull-to-refresh
 * and a count in the toolbar title. Before each full reload, initLoadData and onRefresh first
 * check shared preferences for a pending un-collect string stored under a per-user key. If one
 * exists, it is sent through mLikeAPI.unCollectDishes, and UpdateCollect starts the reload only
 * when that call answers. ZRecyclerViewPager drives paging by calling loadNext and shares
 * mListItems with the adapter. Deletions shrink the list and mTotal right away, and onDestroy
 * writes mTotal back into the stored user if a page load succeeded.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZMyCollectAdapter;
import com.calrenor.palm.kitchen.api.ZLikeAPI;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.like.ZLikeData;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the network activity for page results, the pager's load listener, the refresh listener
 * and the adapter's two click listeners, so every callback lands on this one instance.
 */
public class ZMyCollectActivity extends ZNetToolBarActivity<ZPageData<ZDishListItem>>
        implements ZLoadListener, ZRefreshLayout.OnRefreshListener,
        ZBaseRecyclerAdapter.OnItemLongClickListener, ZMyCollectAdapter.CollectListener,
        ZMyCollectAdapter.LongClickListener {

    private ZRefreshLayout mRefreshLayout;
    private WrapRecyclerView stickyList;
    private ZDialogUtil mDialogUtil;
    private List<ZDishListItem> mListItems;
    private ZPageResponse mPageResponse;
    private ZMyCollectAdapter mCollectAdapter;
    /**
     * Created during field initialisation and reused for every un-collect call; it holds this
     * activity only through a weak reference.
     */
    private UpdateCollect mUpdateCollect = new UpdateCollect<>(this);

    private ZLikeAPI mLikeAPI;
    /**
     * Total taken from the first page's response, decremented on each confirmed delete, and saved
     * into the user on destroy.
     */
    private int mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Registers eventBusCollect by name as the handler; onDestroy removes the registration.
        EventBus.getDefault().register(this, "eventBusCollect");
    }

    @Override
    public void initView() {
        mDialogUtil = new ZDialogUtil(context);
        mListItems = new ArrayList<>();
        // The pager gets this activity twice and then receives the same list instance the adapter
        // is built on, so both work on one shared list.
        mPageResponse = new ZRecyclerViewPager(this, this);
        mPageResponse.setDataList(mListItems);
        mCollectAdapter = new ZMyCollectAdapter(mListItems, context);
        mCollectAdapter.setCollectListener(this);
        stickyList = (WrapRecyclerView) findView(R.id.id_product_recycler_sticky_view);
        mRefreshLayout = (ZRefreshLayout) findView(R.id.id_collect_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        stickyList.setLayoutManager(layoutManager);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mCollectAdapter);
        stickyList.addItemDecoration(headersDecor);
        stickyList.setAdapter(mCollectAdapter);
        mCollectAdapter.setLongClickListener(this);
        // The pager's scroll listener is attached to the list, so scrolling is what asks the pager
        // for more pages.
        stickyList.addOnScrollListener((RecyclerView.OnScrollListener) mPageResponse.bandScroller());
    }

    @Override
    public void initData() {
        mLikeAPI = new ZLikeAPI();
        // Must run after mLikeAPI is created, because initLoadData may call unCollectDishes before
        // the first page.
        initLoadData();
    }

    @Override
    public void loadNext(int page, ZResponseListener responseListener) {
        ZLogUtil.d("zgx", "loadNext===========" + page);
        mLikeAPI.getLikeDishes(page, responseListener);
    }

    @Override
    public void emptyData() {
        showEmptyView();
    }

    @Override
    public boolean shouldShowErrorView() {
        // The error view is used only when nothing is listed yet; once items exist, a failed page
        // leaves them on screen.
        return mListItems.size() > 0 ? false : true;
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZPageData<ZDishListItem>> obj) {
        try {
            // The total is read only on page 1. For example, "12" sets mTotal to 12. A non-numeric
            // value is caught and leaves the previous mTotal unchanged.
            if (mPageResponse.getCurrentPage() == 1) {
                mTotal = Integer.parseInt(obj.getData().getTotal());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mCollectAdapter.notifyDataSetChanged();

        if (mPageResponse.getCurrentPage() == 1) {
            myToolBar.setTitle(String.format(Locale.getDefault(), "我的收藏(%d)", mTotal));
        }
        // Declared below; it gates the write-back in onDestroy.
        mIsSuccess = true;
    }

    private boolean mIsSuccess = false;

    @Override
    public void onFailResponse(ZBaseError errorMsg) {
        mIsSuccess = false;
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Ends the pull-to-refresh spinner after success or failure alike.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Locally stored un-collects are sent to the server before the list is reloaded
        String jsonCache = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
        if (TextUtils.isEmpty(jsonCache)) {
            mPageResponse.loadInitData();
            return;
        }
        // The reload happens in UpdateCollect once the call answers. If the call fails, the cache
        // stays in place and the next refresh sends it again.
        mLikeAPI.unCollectDishes(mUpdateCollect, jsonCache);
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        String jsonCache = "";
        // Unlike onRefresh, this first checks that a uid exists before building the preference
        // key, and treats a missing uid as an empty cache.
        if (!TextUtils.isEmpty(userManager.getUid())) {
            jsonCache = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
        }
        if (TextUtils.isEmpty(jsonCache)) {
            mPageResponse.loadInitData();
            return;
        }
        mLikeAPI.unCollectDishes(mUpdateCollect, jsonCache);
    }

    @Override
    public boolean onItemLongClick(View itemView, int position, long itemId) {
        // Positions at or beyond the data size, such as extra rows added by the wrapping list, are
        // ignored but still reported as handled.
        if (position >= mPageResponse.getDataList().size()) {
            return true;
        }
        deleteCollect(position);
        return true;
    }

    public void deleteCollect(int position) {
        // The dish is captured before the dialog so its id is still available when the user
        // confirms.
        ZDishListItem item = mListItems.get(position);
        mDialogUtil.showTipDialog("", "确定要取消收藏吗？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is removed and the view switched between empty and content before the
                // server is told. For example, with mTotal 5, the title then reads 4.
                mListItems.remove(position);
                mCollectAdapter.notifyDataSetChanged();
                if (mListItems.isEmpty()) {
                    showEmptyView();
                } else {
                    showContentView();
                }
                syncTask.unCollect(item.getDishes_id(), true);
                // After a removal the pager is asked to re-check whether another page should be
                // fetched.
                mPageResponse.checkLoadNext();
                mTotal--;
                myToolBar.setTitle(String.format(Locale.getDefault(), "我的收藏(%d)", mTotal));
            }
        });
    }

    public void eventBusCollect(ZEventBean event) {
        // Only events whose page value is 1 trigger a refresh; all others are ignored.
        if (event.getPage() == 1) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ZUser user = userManager.getUser();
        // The count is written only if the latest response succeeded and a user is stored, so a
        // failed load never overwrites the user's collect count.
        if (mIsSuccess && user != null) {
            user.setTongji_collect(mTotal);
            userManager.setUser(user);
        }
    }

    @Override
    public void onCollectClick(int position) {
        // Both the collect button and a long press lead to the same confirmation dialog.
        deleteCollect(position);
    }

    @Override
    public void onLongClick(int position) {
        deleteCollect(position);
    }

    /**
     * If the activity has been collected, each callback returns without doing anything.
     */
    private class UpdateCollect<A> implements ZResponseListener<ZLikeData> {

        private WeakReference<A> mOReference = null;

        public UpdateCollect(A owner) {
            mOReference = new WeakReference<>(owner);
        }

        public A getOwner() {
            return mOReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZLikeData> response) {
            ZMyCollectActivity owner = (ZMyCollectActivity) getOwner();
            if (owner == null) {
                return;
            }
            // On success the list reloads and the pending string is cleared by storing null under
            // the same per-user key.
            mPageResponse.loadInitData();
            ZSPUtil.putString(nameGenerator.generate(userManager.getUid()), null);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZMyCollectActivity owner = (ZMyCollectActivity) getOwner();
            if (owner == null) {
                return;
            }
            // On error the list still reloads, so the screen is filled even when the sync failed.
            mPageResponse.loadInitData();
        }

        @Override
        public void onFinalizeResponse() {
            // Only the owner check runs here; nothing else happens on completion.
            ZMyCollectActivity owner = (ZMyCollectActivity) getOwner();
            if (owner == null) {
                return;
            }
        }
    }
}
