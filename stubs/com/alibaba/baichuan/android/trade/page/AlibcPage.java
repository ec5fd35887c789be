// Plain stand-in of the Alibaba Baichuan trade SDK: a trade page given by its URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
    public AlibcPage(String url) {
    }
}
