package com.common.lib.netsdk.netbase;

import java.util.List;

/**
 * 分页数据
 * <p>
 * The server sends every number as a decimal string: {"total","page","size","count","data":[..]}.
 */
public class ZPageData<T> {
    private String total;
    private String page;
    private String size;
    private String count;
    private List<T> data;

    public String getTotal() {
        return total;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public String getCount() {
        return count;
    }

    public List<T> getData() {
        return data;
    }
}
