// Plain stand-in of the Alibaba Baichuan trade SDK: the trade service is not available, so setting it
// up reports failure.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "trade service is not available");
    }

    public static void destory() {
    }
}
