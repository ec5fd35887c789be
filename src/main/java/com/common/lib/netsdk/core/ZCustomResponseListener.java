/*
 * Callbacks for custom requests whose response is handed over as a raw string instead of being
 * parsed.
 */
package com.common.lib.netsdk.core;

/**
 * 封装自定义监听器
 */
public interface ZCustomResponseListener {
    void onResponse(String response);

    void onErrorResponse(String error);

    void onFinalizeResponse();
}
