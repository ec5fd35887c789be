/*
 * Wraps the inflated layout in a ZNetHelper and serves as the listener of its own requests.
 * onResponse shows the content and passes non-null data to onSuccessResponse, or shows the empty
 * page. onErrorResponse chooses between a token prompt, a toast, the error page or no view change.
 * A tap on the error page calls onReLoad, which reruns initLoadData; a subclass override that
 * calls super gets the loading page first.
 */
package com.calrenor.palm.kitchen.base;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;

/**
 * @ClassName: ZNetToolBarActivity
 * @Description: 带ToolBar、以网络数据为主的Activity基类，T为返回数据类型
 * <p>
 * Same as ZNetActivity, on top of ZToolBarActivity: the layout is wrapped by a ZNetHelper that
 * switches between content, loading, empty and error views.
 */
public abstract class ZNetToolBarActivity<T> extends ZToolBarActivity implements ZResponseListener<T>, ZNetHelper.OnReLoadListener {
    /**
     * 网络帮助类，用于显示EmptyView等
     */
    protected ZNetHelper mNetHelper;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent so the helper can add it to its own frame.
        mNetHelper = new ZNetHelper(context, inflater.inflate(layoutResID, null));
        mNetHelper.setOnReloadListener(this);
        // The window shows the helper's frame; mNetHelper is null until this runs, so the show
        // methods must not be called before setContentView.
        super.setContentView(mNetHelper.getRootView());
    }

    @Override
    public void onResponse(ZBaseResult<T> response) {
        // Nothing changes once the activity is finishing; a reply with null data shows the empty
        // page and never reaches onSuccessResponse.
        if (!isFinishing() && response.getData() != null) {
            showContentView();
            onSuccessResponse(response);
        } else if (!isFinishing()) {
            showEmptyView();
        }
    }

    /**
     * 服务器返回成功执行方法
     *
     * @param response 网络请求返回的结果
     */
    public abstract void onSuccessResponse(ZBaseResult<T> response);

    @Override
    public void onErrorResponse(ZBaseError error) {
        // 10001: token失效
        if (!isFinishing() && 10001 == error.getErrorCode()) {
            // Returns before onFailResponse, so subclasses never see a token error.
            tokenErrorTips();
            return;
        }
        // A cached error skips all view changes and only reaches onFailResponse. For example, a
        // fresh error with hasCache false and the default shouldShowErrorView shows the error
        // page, then calls onFailResponse.
        if (!isFinishing() && !error.isCached()) {
            if (hasCache()) {
                //如果有内容则出现提示
                showToast(error.getErrorMsg());
            } else if (shouldShowErrorView()) {
                showErrorView();
            }
            onFailResponse(error);
        } else if (!isFinishing()) {
            onFailResponse(error);
        }
    }

    /**
     * 服务器返回失败的方法
     *
     * @param error 错误码中心的错误码
     */
    public abstract void onFailResponse(ZBaseError error);

    /**
     * 是否应该显示ErrorView，默认为显示
     */
    public boolean shouldShowErrorView() {
        // Overriding this to return false leaves whatever page is showing when a fresh error
        // arrives, such as the loading page.
        return true;
    }

    public void showContentView() {
        mNetHelper.showContentView();
    }

    public void showLoadingView() {
        mNetHelper.showLoadingView();
    }

    public void showEmptyView() {
        mNetHelper.showEmptyView();
    }

    public void showErrorView() {
        mNetHelper.showErrorView();
    }

    /**
     * 设置错误提醒语
     */
    public void setNetError(String errorTips) {
        mNetHelper.setNetError(errorTips);
    }

    /**
     * 设置空提醒语
     */
    public void setEmpty(String emptyTips) {
        mNetHelper.setEmptyError(emptyTips);
    }

    /**
     * 加载数据，一般为服务器获取
     */
    public void initLoadData() {
        // Only switches to the loading page; the request itself is left to subclasses.
        showLoadingView();
    }

    @Override
    public void onReLoad() {
        // A tap on the error page reruns the first load.
        initLoadData();
    }

    /**
     * 是否有旧数据：有则出错时只提示，否则显示ErrorView
     */
    public boolean hasCache() {
        // Defaults to false, so a fresh error shows the error page rather than a toast unless a
        // subclass overrides this.
        return false;
    }

    /**
     * 最终会调用的方法，无论是请求成功，还是失败
     */
    @Override
    public void onFinalizeResponse() {

    }
}
