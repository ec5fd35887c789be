package com.common.lib.netsdk.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.common.lib.netsdk.config.ZHostConfig;
import com.common.lib.netsdk.volley.L;
import com.common.lib.netsdk.volley.ZGsonRequest;
import com.common.lib.netsdk.volley.ZStringRequest;
import com.common.lib.netsdk.volley.ZVolleyUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * volley具体的核心网络实现
 */

public class ZVolleyNet implements ZINetSDK {

    /**
     * initialize, netStop and debug work on the shared queue in ZVolleyUtil. The request methods
     * keep one prepared request per instance until commit sends it.
     */
    private Request<?> mRequest;

    @Override
    public void initialize(Context context) {
        ZVolleyUtil.initialize(context);
    }

    @Override
    public void netStop() {
        ZVolleyUtil.stop();
    }

    @Override
    public void debug(boolean isDebug) {
        L.writeDebugLogs(isDebug);
    }

    @Override
    public ZINetSDK createPostRequest(Map<String, String> params, Type type, ZResponseListener listener) {
        // Every post goes to the host that ZHostConfig.HOST_TYPE picks.
        mRequest = new ZGsonRequest(ZHostConfig.convertHost(ZHostConfig.HOST_TYPE), params, type, listener);
        return this;
    }

    @Override
    public ZINetSDK createCustomRequest(String url, int method, Map<String, String> params, ZCustomResponseListener listener) {
        mRequest = new ZStringRequest(method, url, params, listener);
        return this;
    }

    @Override
    public ZINetSDK shouldCache(boolean shouldCache) {
        if (mRequest != null) {
            mRequest.setShouldCache(shouldCache);
        }
        return this;
    }

    @Override
    public void commit() {
        // A second commit without a new request sends nothing.
        if (mRequest == null) {
            return;
        }
        ZVolleyUtil.getRequestQueue().add(mRequest);
        mRequest = null;
    }

    @Override
    public void cancel(final Map<String, String> params) {
        ZVolleyUtil.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Post requests carry their params as tag, so equal params mean the same call.
                return request instanceof ZGsonRequest && params != null && params.equals(request.getTag());
            }
        });
    }
}
