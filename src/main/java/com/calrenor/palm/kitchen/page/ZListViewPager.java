/*
 * Pages a ListView. Each loaded page triggers a full adapter refresh. The scroll listener from
 * bandScroller asks the pager for the next page while the user is scrolling, either at half a page
 * before the end or at the end itself.
 */
package com.calrenor.palm.kitchen.page;

import android.widget.AbsListView;

import com.common.lib.netsdk.core.ZResponseListener;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;

@SuppressWarnings("unchecked")
public class ZListViewPager extends ZPageResponse {
    private ZBaseAdapter mAdapter;

    public ZListViewPager(ZResponseListener listener, ZLoadListener mLoader) {
        super(listener, mLoader);

    }



    @Override
    public void notifyDataSetChanged(int start,int count) {
        // start and count are ignored, so every change, appended page or reload, redraws the whole
        // list.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Object adapter) {
        mAdapter = (ZBaseAdapter) adapter;
    }


    @SuppressWarnings("unchecked")
    @Override
    public AbsListView.OnScrollListener bandScroller() {
        return new ScrollerImpl(this);
    }

    protected class ScrollerImpl implements AbsListView.OnScrollListener {
        /**
         * Always the enclosing pager; mPageSize in onScroll is read from that same pager.
         */
        private ZPageResponse mPageResponse;

        private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        public ScrollerImpl(ZPageResponse mPageResponse) {
            this.mPageResponse = mPageResponse;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // lastVisibleIndex is one past the last visible row. With mPageSize 20 and 40 rows,
            // firstVisibleItem 25 plus 5 visible gives 30, and 40 == 30 + 10 fires the load. The
            // test uses equality and skips idle-state callbacks, and loadNext refuses while a
            // request runs or the end is reached.
            int lastVisibleIndex = firstVisibleItem + visibleItemCount;
            // 剩余半页时预加载,或者滑到底部时加载下一页
            if ((totalItemCount == lastVisibleIndex + mPageSize / 2 || totalItemCount == lastVisibleIndex) && mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mPageResponse.loadNext();
            }
        }
    }


}
