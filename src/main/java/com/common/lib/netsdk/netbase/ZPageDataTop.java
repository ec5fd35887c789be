package com.common.lib.netsdk.netbase;

/**
 * 带置顶数据的分页数据
 * <p>
 * A page plus a "top" part (for example the banners above a course list); B is its type.
 */
public class ZPageDataTop<T, B> extends ZPageData<T> {
    private B top;

    public B getTop() {
        return top;
    }
}
