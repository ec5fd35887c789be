/*
 * Gives every ZResponseListener callback an empty body, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.common.lib.netsdk.core;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;

/**
 * Post监听的简单实现
 */
public class ZSimpleListener<D> implements ZResponseListener<D> {
    @Override
    public void onResponse(ZBaseResult<D> response) {

    }

    @Override
    public void onErrorResponse(ZBaseError error) {

    }

    @Override
    public void onFinalizeResponse() {

    }
}
