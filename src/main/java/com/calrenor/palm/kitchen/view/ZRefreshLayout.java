package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.R;

/**
 * 下拉刷新布局：SwipeRefreshLayout 配上应用主色。
 * ZRefreshLayout.OnRefreshListener 即继承来的 SwipeRefreshLayout.OnRefreshListener。
 */
public class ZRefreshLayout extends SwipeRefreshLayout {

    public ZRefreshLayout(Context context) {
        this(context, null);
    }

    public ZRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.main_color);
    }
}
