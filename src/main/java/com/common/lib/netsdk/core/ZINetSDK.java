package com.common.lib.netsdk.core;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.Map;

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

    /**
     * 创建Post请求，返回结果按type解析，commit后发送
     *
     * @param params   表单参数
     * @param type     返回结果类型，如 ZBaseResult&lt;ZUser&gt;
     * @param listener 结果监听
     */
    ZINetSDK createPostRequest(Map<String, String> params, Type type, ZResponseListener listener);

    /**
     * 创建自定义请求，返回原始字符串，commit后发送
     *
     * @param url      完整地址
     * @param method   请求方式，0:GET，1:POST
     * @param params   表单参数，可为null
     * @param listener 结果监听
     */
    ZINetSDK createCustomRequest(String url, int method, Map<String, String> params, ZCustomResponseListener listener);

    /**
     * 当前请求是否使用缓存：先返回缓存结果，再返回网络结果
     */
    ZINetSDK shouldCache(boolean shouldCache);

    /**
     * 发送当前请求
     */
    void commit();

    /**
     * 取消参数相同的请求
     */
    void cancel(Map<String, String> params);
}
