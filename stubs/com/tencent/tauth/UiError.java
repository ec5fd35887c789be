// Plain stand-in of the Tencent QQ SDK: an error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {
    public int errorCode;

    public UiError(int errorCode) {
        this.errorCode = errorCode;
    }
}
