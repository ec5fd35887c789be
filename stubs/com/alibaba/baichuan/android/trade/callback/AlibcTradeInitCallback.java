// Plain stand-in of the Alibaba Baichuan trade SDK: told how setting up the SDK ended.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
