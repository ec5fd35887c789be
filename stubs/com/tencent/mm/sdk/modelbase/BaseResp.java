// Plain stand-in of the WeChat SDK: WeChat's answer to a request; errCode 0 means success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
