// Plain stand-in of the ad SDK (com.evnotor): told whether an ad banner could be shown.
package com.evnotor.ubk.sdk.ui.component;

public interface AdBannerLayoutListener {
    void callBack(boolean success);
}
