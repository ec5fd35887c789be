// Plain stand-in of the Tencent QQ SDK: the listener its sign-in and share calls report to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
