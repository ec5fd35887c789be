package com.common.lib.netsdk.core;

import android.content.Context;

/**
 * Network backend contract; ZVolleyNet is the Volley-based implementation.
 */
public interface ZINetSDK {
    /**
     * 初始化
     *
     * @param context
     */
    void initialize(Context context);

    /**
     * 结束所有请求
     */
    void netStop();

    /**
     * 开启/关闭日志信息
     */
    void debug(boolean isDebug);
}
