/*
 * Keeps the items of a paged list and drives its loading: loadInitData asks for page 1, loadNext
 * for later pages, and results come back through onResponse, onErrorResponse and
 * onFinalizeResponse on this object. Each response is merged into mDataList, the subclass
 * refreshes its adapter through notifyDataSetChanged, and the end state is worked out from the
 * response's page numbers and shown in the ZLoadingTips footer. The caller's own listener then
 * receives every callback. mIsLoading allows one request at a time; it is set when a request
 * starts and cleared only in onFinalizeResponse.
 */
package com.calrenor.palm.kitchen.page;

import android.content.Context;
import android.view.View;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ZPageResponse<T> implements ZResponseListener<ZPageData<T>> {
    private List<T> mDataList;
    /**
     * 0 until loadInitData sets it to 1; loadNext increments it before each request and
     * onErrorResponse steps it back.
     */
    private int mCurrentPage = 0;
    /**
     * Read by the subclasses' scroll listeners to place the preload point.
     */
    public int mPageSize = 20;
    private ZResponseListener listener;
    private ZLoadListener mLoader;
    private boolean mIsLoading = false;
    private boolean mIsEnd;
    private ZLoadingTips mZLoadingTips;
    /**
     * While true, cached results only reach the listener and leave the list untouched.
     */
    private boolean mRefresh;
    private boolean mCorrect;
    private LoadingListener mImpl;
    private boolean mShowEmpty;
    /**
     * Set when loadInitData is called during a request; onFinalizeResponse then runs the deferred
     * reload.
     */
    private boolean mPendingInit;

    public ZPageResponse(ZResponseListener listener, ZLoadListener mLoader) {
        this.listener = listener;
        this.mLoader = mLoader;
        this.mDataList = new ArrayList<>();
    }

    /**
     * Each constructor sets at most one of mLoader and mImpl, so a request goes to at most one of
     * them.
     */
    public ZPageResponse(ZResponseListener listener, LoadingListener mImpl) {
        this.listener = listener;
        this.mDataList = new ArrayList<>();
        this.mImpl = mImpl;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public abstract void setAdapter(Object adapter);

    public abstract <K> K bandScroller();

    /**
     * notify the adapter of changed items
     *
     * @param positionStart the first item's position, -1 for the whole list
     * @param count         the count of items
     */
    public abstract void notifyDataSetChanged(int positionStart, int count);

    /**
     * load first datas
     */
    public void loadInitData() {
        // While a request is running, the reload waits for onFinalizeResponse. mIsEnd is not
        // checked. The old items are cleared when the page-1 response arrives, not here.
        if (mIsLoading) {
            mPendingInit = true;
            return;
        }
        mCurrentPage = 1;
        if (mLoader != null) {
            mIsLoading = true;
            mLoader.loadNext(mCurrentPage, this);
        }
        if (mImpl != null) {
            mIsLoading = true;
            // This path gets no page number; the page is already 1 and can be read with
            // getCurrentPage.
            mImpl.initLoad(this);
        }
    }

    public boolean isIsEnd() {
        return mIsEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
        if (mZLoadingTips != null) {

            mZLoadingTips.setShow(!isEnd);
            // A finished list of fewer than 10 items also loses its footer area, unless a custom
            // end view was added.
            if (isEnd && mDataList.size() < 10) {
                mZLoadingTips.hideFoot();
            }
        }
    }

    public void setRefresh(boolean refresh) {
        this.mRefresh = refresh;
    }

    public View getLoadView(Context context) {
        if (null == mZLoadingTips) mZLoadingTips = new ZLoadingTips(context);
        return mZLoadingTips.getLoadView();
    }

    public ZLoadingTips getZLoadingTips() {
        return mZLoadingTips;
    }

    public void setLoadViewBgColor(int color) {
        if (mZLoadingTips != null) {
            mZLoadingTips.setBackgroundColor(color);
        }
    }

    public boolean isCorrect() {
        return mCorrect;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void checkLoadNext() {
        // Requests another page when the list holds 6 or fewer items; loadNext still refuses while
        // loading or after the end.
        if (mDataList.size() <= 6) {
            loadNext();
        }
    }

    /**
     * when true, the list is never marked as ended after a response
     *
     * @param correct
     */
    public void setCorrect(boolean correct) {
        this.mCorrect = correct;
    }

    /**
     * load the next page unless the end is reached or a request is running
     */
    protected void loadNext() {
        if (mIsEnd || mIsLoading) return;
        if (mLoader != null) {
            mIsLoading = true;
            // The page is incremented before the call, so each request asks for the page after the
            // last one requested.
            mLoader.loadNext(++mCurrentPage, this);
        }
        if (mImpl != null) {
            mIsLoading = true;
            mImpl.loadNext(++mCurrentPage, this);
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    @Override
    public void onResponse(ZBaseResult<ZPageData<T>> result) {
        // Cached data during a refresh only reaches the listener; list, page and end state stay as
        // they are.
        if (result.isCache() && mRefresh) {
            if (listener != null)
                listener.onResponse(result);
            return;
        }
        mShowEmpty = false;
        int positionStart = 0;
        int count = 0;
        // Page 1 replaces the list and asks for a full refresh with -1. An empty page 1 sets
        // mShowEmpty so that emptyData runs at the end.
        if (mCurrentPage == 1) {
            mDataList.clear();
            if (result.getData().getData() == null || result.getData().getData().isEmpty()) {
                mShowEmpty = true;
            } else
                mDataList.addAll(result.getData().getData());
            positionStart = -1;
            count = -1;
        } else {
            // Later pages append only fresh, non-empty data, with positionStart the old size and
            // count the new size: 20 items plus 20 gives (20, 40). Otherwise both stay 0.
            if (!result.isCache()) {
                if (result.getData() != null && result.getData().getData() != null && !result.getData().getData().isEmpty()) {
                    positionStart = mDataList.size();
                    mDataList.addAll(result.getData().getData());
                    count = mDataList.size();
                }
            }
        }
        notifyDataSetChanged(positionStart, count);
        // values parsed before a failure are kept, the rest stay 0
        int total = 0;
        int page = 0;
        int currentSize = 0;
        int pageSize = 0;
        try {
            total = Integer.parseInt(result.getData().getTotal());
            page = Integer.parseInt(result.getData().getPage());
            currentSize = Integer.parseInt(result.getData().getCount());
            pageSize = Integer.parseInt(result.getData().getSize());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Items covered so far. Example: total 45, page 3, size 20, count 5 gives 40 + 5 = 45, so
        // the list is ended. If total cannot be parsed, all four stay 0 and 0 >= 0 also marks it
        // ended.
        int currentSum = (page - 1) * pageSize + currentSize;
        if (currentSum >= total) {
            setIsEnd(true);
        } else {
            setIsEnd(false);
        }
        // mCorrect overrides the computed result, so the footer keeps showing loading.
        if (mCorrect) {
            setIsEnd(false);
        }
        if (listener != null)
            listener.onResponse(result);
        // Only the ZLoadListener constructor sets mLoader, so a LoadingListener never gets
        // emptyData.
        if (mShowEmpty && mLoader != null) mLoader.emptyData();
    }

    @Override
    public void onErrorResponse(ZBaseError error) {
        if (listener != null)
            listener.onErrorResponse(error);
        // A failed later page steps mCurrentPage back so the next loadNext asks for it again:
        // failing page 3 leaves 2, and the retry requests 3. A failed page 1 with no items drops
        // to 0, so loadNext then requests page 1.
        if (mDataList.size() > 0 && mCurrentPage == 1) return;
        mCurrentPage--;
    }

    @Override
    public void onFinalizeResponse() {
        // Cleared before the deferred reload, otherwise loadInitData would defer itself again.
        mIsLoading = false;
        if (listener != null)
            listener.onFinalizeResponse();
        if (mPendingInit) {
            mPendingInit = false;
            loadInitData();
        }
    }

    /**
     * Empty defaults for the second constructor; a subclass overrides initLoad for page 1 and
     * loadNext for later pages.
     */
    public class LoadingListener<T> implements ZLoadListener<T> {

        @Override
        public void loadNext(int page, ZResponseListener<T> listener) {
        }

        public void initLoad(ZResponseListener<T> listener) {

        }

        @Override
        public void emptyData() {

        }
    }
}
