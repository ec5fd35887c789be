/*
 * Handler base that holds its owner only through a WeakReference, so queued messages do not keep
 * the owner reachable; getOwner returns null once it is collected.
 */
package com.lib.common.libcommon.libbase;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

public abstract class LibWeakHandler<T> extends Handler {

    private WeakReference<T> mOwner;

    public LibWeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }
    public LibWeakHandler(T owner, HandlerThread thread){

        super(thread.getLooper());
        mOwner = new WeakReference<T>(owner);
    }
    public T getOwner() {
        return mOwner.get();
    }

}
