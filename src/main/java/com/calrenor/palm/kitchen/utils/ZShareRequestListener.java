/*
 * Bridges the weak-owner callbacks of a share-content request to OnResponseListener. Share data is
 * passed to onShare only when both the listener and the data are non-null. Errors show a toast
 * even when no listener is set. onFinish runs at finalize whenever a listener is present, after
 * both success and error.
 */
package com.calrenor.palm.kitchen.utils;

import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.entity.share.ZShare;

/**
 * @function 获取分享内容后的回调
 */
public class ZShareRequestListener<T> extends ZWeakResponse<T,ZShare> {
    private OnResponseListener listener;

    public ZShareRequestListener(T owner, OnResponseListener listener) {
        super(owner);
        this.listener = listener;
    }

    @Override
    public void onWeakResponse(ZBaseResult<ZShare> response) {
        if (listener != null && response.getData() != null) {
            listener.onShare(response.getData());
        }
    }

    @Override
    public void onWeakErrorResponse(ZBaseError e) {
        ZToastUtil.show(e.getErrorMsg());
    }

    @Override
    public void onWeakFinalizeResponse() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface OnResponseListener{
        void onFinish();
        void onShare(ZShare zShare);
    }
}
