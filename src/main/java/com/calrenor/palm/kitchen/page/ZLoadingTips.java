/*
 * Builds a list footer and switches it between a loading spinner and an end-of-list state. The end
 * state is a built-in text, or a caller-supplied view placed in a centered container. The pager
 * drives it through setShow and hideFoot. Once addCustomTips has run, the custom view takes the
 * text's place and hideFoot stops hiding anything.
 */
package com.calrenor.palm.kitchen.page;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

public class ZLoadingTips {
    /**
     * Cleared by addCustomTips; only while true may hideFoot hide the load-more area.
     */
    private boolean mShouldHide;
    private ProgressBar mLoadingLayout;
    private TextView mMoreTips;
    private View mLoadView;
    private FrameLayout mContainer;
    private Context mContext;
    private View mLoadMore;
    private View mCustomView;

    public ZLoadingTips(Context context) {
        this.mContext = context;
        this.mShouldHide = true;
        createLoadingView();
    }

    private void createLoadingView() {
        // Inflated without a parent; the caller attaches the view returned by getLoadView, for
        // example as a list footer.
        this.mLoadView = LayoutInflater.from(mContext).inflate(R.layout.list_loading_more, null);
        this.mLoadingLayout = (ProgressBar) mLoadView.findViewById(R.id.id_loading_image);
        this.mContainer = (FrameLayout) mLoadView.findViewById(R.id.id_loading_more_container);
        this.mMoreTips = (TextView) mLoadView.findViewById(R.id.id_no_more_list);
        this.mLoadMore = mLoadView.findViewById(R.id.id_load_more_view);
        // Replaces the bar's spinner with the material-progressbar drawable.
        this.mLoadingLayout.setIndeterminateDrawable(new IndeterminateProgressDrawable(mContext));
    }

    /**
     * get foot view for be added to footer
     */
    public View getLoadView() {
        return this.mLoadView;
    }

    /**
     * show foot
     *
     * @param show true shows loading, false shows the end tips
     */
    public void setShow(boolean show) {
        // Loading state: spinner on, end text and any custom end view off. End state: spinner off,
        // then the custom view's container if one was added, otherwise the end text.
        if (show) {
            mLoadMore.setVisibility(View.VISIBLE);
            // 隐藏没有更多提示
            mMoreTips.setVisibility(View.GONE);
            // 显示loading
            mLoadingLayout.setVisibility(View.VISIBLE);
            // 有自定义view那么隐藏到
            if (mCustomView != null) {
                mContainer.setVisibility(View.GONE);
            }
        } else {
            // 隐藏loading
            mLoadingLayout.setVisibility(View.GONE);
            if (mCustomView != null) {
                mContainer.setVisibility(View.VISIBLE);
            } else {
                // 显示没有更多提示
                mMoreTips.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideFoot() {
        if (mShouldHide) {
            // Hides the whole load-more area; ZPageResponse calls this for ended lists of fewer
            // than 10 items.
            mLoadMore.setVisibility(View.GONE);
        }

    }

    public void setBackgroundColor(int color) {
        mLoadView.setBackgroundColor(color);
    }

    public void addCustomTips(View customView) {
        mShouldHide = false;
        this.mCustomView = customView;
        // The custom view is centered at wrap-content size, and setShow then decides the
        // container's visibility.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mCustomView.setLayoutParams(layoutParams);
        mContainer.addView(mCustomView);
    }
}
