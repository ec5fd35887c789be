/*
 * Lazy network fragment that looks up its refresh layout and recycler by fixed ids once the view
 * exists, and registers itself as the refresh listener. It stops the refresh indicator in
 * onFinalizeResponse, which runs after both successful and failed requests.
 */
package com.calrenor.palm.kitchen.base;

import android.os.Bundle;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

public abstract class ZBaseRefreshFragment<T> extends ZLazyFragment<T> implements ZRefreshLayout.OnRefreshListener {
    public ZRefreshLayout refreshLayout;
    public WrapRecyclerView wrapRecyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment layout must contain id_base_refresh and id_base_recycler of these exact
        // types, or the casts and setOnRefreshListener fail.
        refreshLayout = (ZRefreshLayout) findView(R.id.id_base_refresh);
        wrapRecyclerView = (WrapRecyclerView) findView(R.id.id_base_recycler);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        refreshLayout.setRefreshing(false);
    }
}
