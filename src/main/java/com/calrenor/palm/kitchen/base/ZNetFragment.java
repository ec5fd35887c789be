/*
 * Fragment counterpart of ZNetActivity. onCreateView wraps the subclass's createView result and
 * mFragmentToolBar in a ZNetHelper and returns its root container. Network callbacks switch that
 * helper between content, loading, empty and error views, and callbacks are ignored once the
 * fragment is detached. Data shows content and calls onSuccessResponse, and null data shows the
 * empty view. Error code 10001 goes to tokenErrorTips. Other uncached errors show a toast when
 * hasCache is true, or else the error view, before onFailResponse. onFinalizeResponse is empty
 * here; subclasses such as ZBaseRefreshFragment override it for work that must follow every
 * request.
 */
package com.calrenor.palm.kitchen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;

public abstract class ZNetFragment<T> extends ZBaseFragment implements ZResponseListener<T>, ZNetHelper.OnReLoadListener {
    /**
     * 网络帮助类，用于显示EmptyView等
     */
    public ZNetHelper mNetHelper;
    /**
     * 上一级Fragment所在的Activity传入的ToolBar
     */
    public View mFragmentToolBar;

    /**
     * 显示最外层
     */
    public ZScrimInsetsFrameLayout mViewContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper exists only after onCreateView, so show* calls made before it fail.
        // mFragmentToolBar must already be assigned by the host to be included.
        mNetHelper = new ZNetHelper(getActivity(), mFragmentToolBar,createView(inflater, container));
        mNetHelper.setOnReloadListener(this);
        mViewContainer = mNetHelper.getRootView();
        return mViewContainer;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onResponse(ZBaseResult<T> response) {
        // A detached fragment drops the response; a present response with null data counts as
        // empty, not as an error.
        if (!isDetached() && response.getData() != null) {
            showContentView();
            onSuccessResponse(response);
        } else if (!isDetached()) {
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
        if (!isDetached() && 10001 == error.getErrorCode()) {
            tokenErrorTips();
            return;
        }

        // Cached errors change no view and go straight to onFailResponse. Uncached ones show a
        // toast when hasCache is true, and otherwise the error view unless shouldShowErrorView
        // returns false.
        if (!isDetached() && !error.isCached()) {
            if (hasCache()) {
                //如果有内容则出现提示
                showToast(error.getErrorMsg());
            } else {
                if (shouldShowErrorView()) {
                    showErrorView();
                }
            }

            onFailResponse(error);
        } else if (!isDetached()) {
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
     *
     * @return true显示ErrorView,否则不显示
     */
    public boolean shouldShowErrorView() {
        return true;
    }

    /**
     * 显示ContentView
     */
    public void showContentView() {
        mNetHelper.showContentView();
    }

    /**
     * 显示LoadingView
     */
    public void showLoadingView() {
        mNetHelper.showLoadingView();
    }

    /**
     * 显示EmptyView
     */
    public void showEmptyView() {
        mNetHelper.showEmptyView();
    }

    /**
     * 显示ErrorView
     */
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
        // The base version only shows the loading view; subclasses override it to start the
        // request, and onReLoad sends helper retries here.
        showLoadingView();
    }

    @Override
    public void onReLoad() {
        initLoadData();
    }

    /**
     * 是否有旧数据：有则出错时只提示，否则显示ErrorView
     *
     * @return true：有旧数据，false：无旧数据
     */
    public boolean hasCache() {
        return false;
    }


    /**
     * 最终会调用的方法，无论是请求成功，还是失败
     */
    @Override
    public void onFinalizeResponse() {

    }

}
