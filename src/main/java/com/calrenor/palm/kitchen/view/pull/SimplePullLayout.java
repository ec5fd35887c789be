/*
 * Pull layout that registers one header view and one footer view with its base class during
 * construction.
 */
package com.calrenor.palm.kitchen.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.calrenor.palm.kitchen.view.pull.base.PullLayoutBase;
import com.calrenor.palm.kitchen.view.pull.footer.PullFooterView;
import com.calrenor.palm.kitchen.view.pull.header.PullHeaderView;

/**
 * 简易下拉刷新控件
 */

public class SimplePullLayout extends PullLayoutBase {

    public SimplePullLayout(Context context) {
        // Chains to the two-argument constructor with null attrs, so the pull views are added once
        // through that path. The log below runs afterwards.
        this(context, null);
        Log.e("LayoutInflate", "SimplePullLayout(Context context)");
    }

    public SimplePullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("LayoutInflate", "SimplePullLayout(Context context, AttributeSet attrs)");
        initPullViews(context, attrs);
    }

    public SimplePullLayout(Context context, AttributeSet attrs, int defStyle) {
        // This constructor does not chain to the two-argument one, so it calls initPullViews
        // itself.
        super(context, attrs, defStyle);
        Log.e("LayoutInflate", "SimplePullLayout(Context context, AttributeSet attrs, int defStyleAttr)");
        initPullViews(context, attrs);
    }

    private void initPullViews(Context context, AttributeSet attrs) {
        this.addPullView(new PullHeaderView());
        this.addPullView(new PullFooterView());
    }
}
