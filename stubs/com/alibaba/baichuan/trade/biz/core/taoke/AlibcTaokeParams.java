// Plain stand-in of the Alibaba Baichuan trade SDK: the affiliate parameters of a trade page.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String pid;
    public String adzoneid;
    public Map<String, String> extraParams;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }
}
