// Plain stand-in of the ad plugin SDK (com.telnenor): no plugin is installed, so every plugin screen it
// finds is an empty fragment.
package com.telnenor.mobile.sdk.config.system;

import android.support.v4.app.Fragment;

import java.util.Map;

public class MmuSDKImpl {

    public static class ApfSystem {
        public Fragment findFragment(Map<String, Object> params) {
            return new Fragment();
        }
    }

    private final ApfSystem apfSystem = new ApfSystem();

    public ApfSystem getApfSystem() {
        return apfSystem;
    }
}
