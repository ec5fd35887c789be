/*
 * Callbacks for post requests whose body is parsed into a ZBaseResult of D, with failures
 * delivered as a ZBaseError.
 */
package com.common.lib.netsdk.core;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;

/**
 * Post监听接口
 *
 * @see ZSimpleListener 分离监听事件的简单实现
 */

public interface ZResponseListener<D> {
    void onResponse(ZBaseResult<D> response);

    void onErrorResponse(ZBaseError error);

    void onFinalizeResponse();
}
