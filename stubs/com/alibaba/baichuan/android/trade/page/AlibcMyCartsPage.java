// Plain stand-in of the Alibaba Baichuan trade SDK: the shopping cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcPage {
    public AlibcMyCartsPage() {
        super(null);
    }
}
