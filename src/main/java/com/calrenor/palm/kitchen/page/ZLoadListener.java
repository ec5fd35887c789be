/*
 * Callback a pager uses to fetch a numbered page and report an empty first page.
 */
package com.calrenor.palm.kitchen.page;

import com.common.lib.netsdk.core.ZResponseListener;

public interface ZLoadListener<T> {
    void loadNext(int page, ZResponseListener<T> listener);

    void emptyData();
}
