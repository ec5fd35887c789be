/*
 * Scroll listener that calls loadNextPageData whenever a RecyclerView is scrolled to its bottom,
 * judged by vertical scroll extent, offset and range.
 */
package com.calrenor.palm.kitchen.page;

import android.support.v7.widget.RecyclerView;

public class ZScrollPageLoadImpl extends RecyclerView.OnScrollListener {

    private ZScrollLoadListener mZScrollLoadListener;

    public ZScrollPageLoadImpl(ZScrollLoadListener listener) {
        mZScrollLoadListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Extent 800 plus offset 1200 against range 2000 counts as the bottom. No state is kept,
        // so each callback there calls the listener again.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            mZScrollLoadListener.loadNextPageData();
        }
    }

    public interface ZScrollLoadListener {
        void loadNextPageData();
    }
}
