// Plain stand-in of the Alibaba Baichuan trade SDK: the result of a trade; no trade ever completes.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    AlibcTradeResult() {
    }
}
