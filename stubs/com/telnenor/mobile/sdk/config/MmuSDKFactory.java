// Plain stand-in of the ad plugin SDK (com.telnenor): hands out the SDK instance.
package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.config.system.MmuSDKImpl;

public class MmuSDKFactory {
    private static final MmuSDKImpl SDK = new MmuSDKImpl();

    public static MmuSDKImpl getMmuSDK() {
        return SDK;
    }
}
