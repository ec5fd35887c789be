package com.common.lib.netsdk.netbase;

/**
 * 请求错误
 * <p>
 * Either the server's own code and msg (code != 0) or one of the local codes below.
 */
public class ZBaseError {
    // 网络连接失败
    public static final int ERROR_NET = -1;
    // 返回数据解析失败
    public static final int ERROR_PARSE = -2;

    private int errorCode;
    private String errorMsg;
    /**
     * True when a cached result of the same request was already delivered, so the caller still
     * has content to show.
     */
    private boolean cached;

    public ZBaseError(int errorCode, String errorMsg, boolean cached) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.cached = cached;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isCached() {
        return cached;
    }

    @Override
    public String toString() {
        return "ZBaseError{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", cached=" + cached + "}";
    }
}
