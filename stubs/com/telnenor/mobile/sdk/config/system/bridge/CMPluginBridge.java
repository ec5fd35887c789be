// Plain stand-in of the ad plugin SDK (com.telnenor): calls into plugin fragments. No plugin is
// installed, so each call fails and the caller falls back to its own handling.
package com.telnenor.mobile.sdk.config.system.bridge;

public class CMPluginBridge {

    public static class Call {
        public Object invoke(Object target, Object... args) throws Exception {
            throw new UnsupportedOperationException("no plugin is installed");
        }
    }

    public static final Call BaseFragment_dispatchKeyEvent = new Call();
}
