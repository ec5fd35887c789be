package com.calrenor.palm.kitchen.api;

/**
 * Reply callbacks for a ZReq. Results are read from the ZReq's resp fields.
 */
public interface ZReqInterface {
    void getData(ZReq zReq);
    void getErrorData(ZReq zReq);
    void getEmptyData(ZReq zReq);
    void doFinally(ZReq zReq);
}
