/*
 * Holds its owner only through a weak reference and drops each callback once that owner has been
 * collected. The subclass hooks therefore run only while the owner can still be reached.
 */
package com.common.lib.netsdk.core;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;

import java.lang.ref.WeakReference;

/**
 * 监听器对象弱引用实现
 */
public abstract class ZWeakResponse<T, D> extends ZSimpleListener<D> {
    private WeakReference<T> mOwner;

    public ZWeakResponse(T owner) {
        // Passing a null owner makes getOwner return null from the start, so every callback is
        // dropped.
        mOwner = new WeakReference(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }

    @Override
    public void onResponse(ZBaseResult<D> response) {
        // A null owner means none of the three onWeak methods runs, including the finalize hook.
        if (getOwner() == null)
            return;
        onWeakResponse(response);
    }

    @Override
    public void onErrorResponse(ZBaseError error) {
        if (getOwner() == null)
            return;
        onWeakErrorResponse(error);
    }

    @Override
    public void onFinalizeResponse() {
        if (getOwner() == null)
            return;
        onWeakFinalizeResponse();
    }

    public abstract void onWeakResponse(ZBaseResult<D> response);

    public abstract void onWeakErrorResponse(ZBaseError error);

    public abstract void onWeakFinalizeResponse();
}
