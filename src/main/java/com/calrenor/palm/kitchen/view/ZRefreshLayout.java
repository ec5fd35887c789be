/*
 * Holds its own copy of the refresh listener so that setRefreshing(true) from code calls
 * onRefresh, but only on a change from not refreshing to refreshing.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.R;

/**
 * 下拉刷新布局：SwipeRefreshLayout 配上应用主色。
 * ZRefreshLayout.OnRefreshListener 即继承来的 SwipeRefreshLayout.OnRefreshListener。
 * 代码里显示转圈（setRefreshing(true)）即开始刷新，与下拉相同：调用处以此重新加载。
 */
public class ZRefreshLayout extends SwipeRefreshLayout {

    /**
     * Copy of the listener passed to setOnRefreshListener, kept so setRefreshing can call it.
     */
    private OnRefreshListener mRefreshListener;

    public ZRefreshLayout(Context context) {
        this(context, null);
    }

    public ZRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.main_color);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Passes the listener to super as well, so pull-to-refresh still reaches it.
        super.setOnRefreshListener(listener);
        mRefreshListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Read before super changes the state. A true call while already refreshing does not call
        // onRefresh a second time, and a false call never does.
        boolean start = refreshing && !isRefreshing();
        super.setRefreshing(refreshing);
        if (start && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }
}
