/*
 * Pages a RecyclerView. Page 1 and reloads refresh the whole adapter, and later pages send a range
 * change. The scroll listener from bandScroller asks the pager for the next page once the last
 * visible item passes the middle of the current page, or the list end is reached. The request
 * itself, and the guard against repeats, come from ZPageResponse.loadNext.
 */
package com.calrenor.palm.kitchen.page;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.common.lib.netsdk.core.ZResponseListener;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

public class ZRecyclerViewPager extends ZPageResponse {

    private RecyclerView.Adapter mAdapter;

    public ZRecyclerViewPager(ZResponseListener listener, ZLoadListener mLoader) {
        super(listener, mLoader);
    }


    @Override
    public void notifyDataSetChanged(int start, int count) {
        ZLogUtil.d("zgx", "start===mAdapter======" + mAdapter);
        if (mAdapter != null) {
            ZLogUtil.d("zgx", "start=========" + start);
            // -1 marks a full reload; otherwise start and count are the values from onResponse,
            // the old size and the new size.
            if (start == -1) {
                mAdapter.notifyDataSetChanged();
            } else
                mAdapter.notifyItemRangeChanged(start, count);
        }
    }

    @Override
    public void setAdapter(Object adapter) {
        mAdapter = (RecyclerView.Adapter) adapter;
    }

    @Override
    public RecyclerView.OnScrollListener bandScroller() {
        return new ScrollerImpl(this);
    }

    protected class ScrollerImpl extends RecyclerView.OnScrollListener {
        private ZPageResponse mPageResponse;

        public ScrollerImpl(ZPageResponse mPageResponse) {
            this.mPageResponse = mPageResponse;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // current list total size
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int totalItemCount = manager.getItemCount();
            // the last visible position of the current list
            int lastVisibleItemPosition = 0;
            // The last visible position comes from the layout manager; for staggered grids it is
            // the largest over all spans, and any other manager leaves 0.
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) manager;
                lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            } else if (manager instanceof GridLayoutManager) {
                GridLayoutManager mGridLayoutManager = (GridLayoutManager) manager;
                lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                int[] lastPositions = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
                for (int position : lastPositions) {
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                }
            }
            // page size / 2 (pre load) or scroll to the end
            int curPage = mPageResponse.getCurrentPage();
            // With mPageSize 20 on page 2 the threshold is 20 + 10 = 30, so seeing item 30 asks
            // for page 3. The second test catches the last item of a list with at least 6 items.
            // Every scroll past the point calls loadNext, which drops calls while loading or
            // ended.
            if (lastVisibleItemPosition >= (mPageSize * (curPage - 1) + (mPageSize / 2)) || (lastVisibleItemPosition == totalItemCount - 1 && totalItemCount >= 6)) {
                mPageResponse.loadNext();
            }
        }
    }


}
