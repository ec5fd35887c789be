// Plain stand-in of the ad SDK (com.evnotor): one ad's data.
package com.evnotor.ubk.sdk.core.bean;

public class AdInfoBean {
    private String ad_url;

    public String getAd_url() {
        return ad_url;
    }
}
