// Plain stand-in of the Alibaba Baichuan trade SDK: how to show a trade page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean backButton) {
    }
}
