/*
 * Shows a two-column, pull-to-refresh, paged grid of card messages and leaves fetching each page
 * to subclasses through loadData. onAttach builds a ZRecyclerViewPager that calls back into
 * loadNext, which sets lastId and then delegates to loadData. onViewCreated gives the pager, the
 * adapter and this fragment one shared mDataList. Pull-to-refresh goes through syncTask.zanTask,
 * whose callback reloads the first page, and onFinalizeResponse stops the spinner. Like events
 * reach onZan, which updates the matching card in place.
 */
package com.calrenor.palm.kitchen.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCardNewAdapter;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.GridSpacingItemDecoration;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.ZTipTextView;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ZBaseNewFragment extends ZLazyFragment<ZPageData<ZCardMessage>> implements ZRefreshLayout
		.OnRefreshListener, ZLoadListener, ZAsyncTaskImpl.OnZanListener, ZCardNewAdapter.
		ZanNewClickListener, ZAsyncTaskImpl.OnStartLoadData {

	public ZCardNewAdapter mZCardNewAdapter;
	public WrapRecyclerView mRecyclerView;
	public ZCommunityAPI mCommunityAPI;
	private ZRefreshLayout mRefreshLayout;
	public List<ZCardMessage> mDataList;
	private ZPageResponse mPageResponse;
	private boolean mRefresh;
	private ZTipTextView mTipTextView;
	/**
	 * Id of the last loaded card, or 0 for the first page; loadNext sets it before calling
	 * loadData, and subclasses can read it there because it is public.
	 */
	public int lastId;

	/**
	 * 子类实现加载数据方法
	 */
	public abstract void loadData(int page, ZResponseListener listener);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCommunityAPI = new ZCommunityAPI();
		// The pager is created on attach, ahead of onViewCreated, which later gives it the list,
		// the adapter and the scroll listener.
		mPageResponse = new ZRecyclerViewPager(this, this);
	}

	@Override
	public void initNet() {
		initLoadData();
	}

	/**
	 * 在列表顶部插入一条
	 */
	public void addNewItem(ZCardMessage cardMessage) {
		// An empty list is what leads onSuccessResponse to show the empty view, so the content
		// view comes back before the first card is inserted. A null list, before the view exists,
		// makes the whole call do nothing.
		if (mDataList != null && mDataList.isEmpty()) {
			showContentView();
		}
		if (mDataList != null) {
			mDataList.add(0, cardMessage);
			// Only position 0 is notified, and the grid then scrolls to 0, which keeps the new
			// card visible at the top.
			mRecyclerView.getAdapter().notifyItemInserted(0);
			((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(0);
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Does nothing before onViewCreated, because the list and the refresh layout do not exist
		// until then.
		if (mRecyclerView == null) {
			return;
		}
		((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(0);
		mRefreshLayout.setRefreshing(true);
	}

	@Override
	public void initLoadData() {
		super.initLoadData();
		mPageResponse.loadInitData();
	}

	public void setTipTextView(ZTipTextView tipTextView) {
		mTipTextView = tipTextView;
	}

	@Override
	public void onFailResponse(ZBaseError error) {

	}

	@Override
	public void onSuccessResponse(ZBaseResult<ZPageData<ZCardMessage>> data) {
		// The page is compared as a string. Only a first page ("1") with null or empty data shows
		// the empty view, and a later empty page leaves the grid unchanged.
		if (data.getData().getPage().equals("1")) {
			if (data.getData().getData() == null || data.getData().getData().isEmpty()) {
				showEmptyView();
			}
		}
	}

	@Override
	public boolean shouldShowErrorView() {
		// The pager's list is mDataList, so the error view appears only when no card has been
		// loaded at all.
		return mPageResponse.getDataList().size() <= 0;
	}

	@Override
	public void emptyData() {

	}

	@Override
	public void onFinalizeResponse() {
		super.onFinalizeResponse();
		// Clears the spinner once a response is finalized, whichever of refreshData, startLoad or
		// loadNewData turned it on.
		mRefreshLayout.setRefreshing(false);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fragment_card_new, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecyclerView = (WrapRecyclerView) findView(R.id.id_card_new_recycler_view);
		mDataList = new ArrayList<>();

		RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
		// With change animations off, notifyItemChanged in onZan redraws a card without a
		// cross-fade.
		if (itemAnimator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		}

		// The pager, the adapter and this fragment share this one list instance, so the pager's
		// items and onZan's edits reach the same screen.
		mPageResponse.setDataList(mDataList);

		mZCardNewAdapter = new ZCardNewAdapter(mDataList, getActivity());
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mZCardNewAdapter);
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ZScreenUtil
				.dp2px(1.0F), false));
		// The cast assumes that bandScroller returns a RecyclerView.OnScrollListener.
		mRecyclerView.addOnScrollListener((RecyclerView.OnScrollListener) mPageResponse
				.bandScroller());

		mRefreshLayout = (ZRefreshLayout) findView(R.id.id_card_new_refresh);
		mRefreshLayout.setOnRefreshListener(this);
		mPageResponse.setAdapter(mRecyclerView.getAdapter());

		mZCardNewAdapter.setHideListener(new ZCardNewAdapter.HideTipsListener() {
			@Override
			public void hideTips() {
				if (mTipTextView != null) {
					mTipTextView.hideTips();
				}
			}
		});

		mZCardNewAdapter.setZanNewListener(this);
	}

	@Override
	public View getTargetView() {
		return mRecyclerView;
	}

	@Override
	public void onRefresh() {
		// startLoad reloads page one and flags the pager as refreshing, while loadFailure only
		// stops the spinner.
		syncTask.zanTask(new ZAsyncTaskImpl.OnStartLoadData() {
			@Override
			public void startLoad() {
				mPageResponse.loadInitData();
				mRefresh = true;
				mPageResponse.setRefresh(true);
			}

			@Override
			public void loadFailure() {
				mRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void loadNext(int page, ZResponseListener listener) {
		// For later pages, lastId becomes the id of the last card; a last card with id "305" gives
		// 305. A non-numeric id keeps the previous value, and page 1 resets it to 0.
		if (page != 1) {
			if (mDataList != null && !mDataList.isEmpty()) {
				try {
					lastId = Integer.parseInt(mDataList.get(mDataList.size() - 1).getId());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		if (page == 1) {
			lastId = 0;
		}
		loadData(page, listener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The like listener stays registered from pause until the next resume or destroy, so onZan
		// can be called while this fragment is not resumed. zanTask receives null here instead of
		// a refresh callback.
		syncTask.zanTask(null);
		syncTask.registerZanListener(ZBaseNewFragment.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		syncTask.unRegisterZanListener(ZBaseNewFragment.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		syncTask.unRegisterZanListener(ZBaseNewFragment.this);
	}

	@Override
	public void onZan(String cardId, boolean isZan) {
		// Only likes are handled. The first card with a matching id gets belike 1 and its count
		// raised, so "12" becomes "13". An unparsable count stays unchanged, but the card is still
		// redrawn.
		if (isZan) {
			int size = mDataList.size();
			for (int i = 0; i < size; i++) {
				if (cardId.equals(mDataList.get(i).getId())) {
					mDataList.get(i).setBelike(1);
					try {
						int agree_count = Integer.parseInt(mDataList.get(i).getAgree_count())
								+ 1;
						mDataList.get(i).setAgree_count(agree_count + "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					mZCardNewAdapter.notifyItemChanged(i);
					return;
				}
			}
		}
	}

	@Override
	public void zanNewClick(String cardId, int pos, boolean isZan) {
		if (isZan) {
			syncTask.zan(cardId, false);
		}
	}

	public void loadNewData() {
		// The spinner is shown only when checkTask returns false for this fragment.
		if (!syncTask.checkTask(this)) {
			mRefreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void startLoad() {
		mRefreshLayout.setRefreshing(true);
	}

	@Override
	public void loadFailure() {
		showEmptyView();
	}
}
