package com.common.lib.netsdk.netbase;

/**
 * 服务器返回结果
 * <p>
 * The reply envelope {"code","msg","version","timestamp","data"}; Gson fills it from the type the
 * caller passes, so D is whatever the TypeToken names.
 */
public class ZBaseResult<D> {
    private int code;
    private String msg;
    private String version;
    private String timestamp;
    private D data;
    /**
     * Set by the net layer, never by Gson: true when this result was read from the local cache
     * before the network reply came.
     */
    private transient boolean cache;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public D getData() {
        return data;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    @Override
    public String toString() {
        return "ZBaseResult{code=" + code + ", msg=" + msg + ", version=" + version + ", timestamp=" + timestamp
                + ", cache=" + cache + ", data=" + data + "}";
    }
}
