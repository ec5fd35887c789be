/*
 * Holds one shared Volley RequestQueue for the process, created from an application context by
 * initialize or on demand by getRequestQueue. All three methods synchronize on the class, so the
 * queue is built at most once until stop. stop cancels every pending request, stops the
 * dispatchers and drops the queue, keeping the saved context for rebuilding.
 */
package com.common.lib.netsdk.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * volley请求队列管理
 */
public class ZVolleyUtil {
    private static Context mContext;
    private static RequestQueue mRequestQueue;

    /**
     * 初始化请求队列，建议在application中完成
     */
    public static synchronized void initialize(Context context) {
        // The application context is kept so the static field does not hold an activity. The raw
        // context is used only when no application context is available.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A second call updates the saved context but keeps the existing queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
    }

    /**
     * After stop the next call builds a fresh queue, so requests made later still go out.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            if (mContext == null) {
                throw new IllegalStateException("ZVolleyUtil.initialize must be called first");
            }
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    /**
     * 取消所有请求并停止队列
     */
    public static synchronized void stop() {
        if (mRequestQueue == null) {
            return;
        }
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Every request matches, so cancelAll empties the whole queue before it is
                // stopped.
                return true;
            }
        });
        mRequestQueue.stop();
        mRequestQueue = null;
    }
}
