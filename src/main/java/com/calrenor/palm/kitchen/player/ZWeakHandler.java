/*
 * Handler base that holds its owner through a WeakReference, so queued messages do not keep it
 * reachable; subclasses must handle getOwner returning null.
 */
package com.calrenor.palm.kitchen.player;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

public abstract class ZWeakHandler<T> extends Handler {

    private WeakReference<T> mOwner;

    public ZWeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    /**
     * Binds to the given thread's looper, which needs the thread to be started first.
     */
    public ZWeakHandler(T owner, HandlerThread handlerThread) {
        super(handlerThread.getLooper());
        mOwner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
