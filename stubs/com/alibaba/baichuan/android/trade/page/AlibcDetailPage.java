// Plain stand-in of the Alibaba Baichuan trade SDK: the detail page of one item.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcPage {
    public AlibcDetailPage(String itemId) {
        super(null);
    }
}
