package com.calrenor.palm.kitchen.api;

/**
 * Reply callbacks for a ZReq. Results are read from the ZReq's resp fields.
 */
public interface ZReqInterface {
    default void getData(ZReq zReq) { getData(zReq, zReq.respData); }
    default void getErrorData(ZReq zReq) { getErrorData(zReq, zReq.respMsg); }
    /** The mall's form: the reply's data, or its message on error, comes beside the request. */
    default void getData(ZReq zReq, String data) {}
    default void getErrorData(ZReq zReq, String msg) {}
    void getEmptyData(ZReq zReq);
    void doFinally(ZReq zReq);
}
