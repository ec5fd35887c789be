package com.common.lib.netsdk.core;

import android.content.Context;

import com.common.lib.netsdk.volley.L;
import com.common.lib.netsdk.volley.ZVolleyUtil;

/**
 * volley具体的核心网络实现
 */

public class ZVolleyNet implements ZINetSDK {

    /**
     * Every method delegates to static ZVolleyUtil calls; this class holds no state of its own.
     */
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
}
