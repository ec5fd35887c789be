// Plain stand-in of the Baidu location SDK: the location service is not available, so a started client
// never gets a fix and its listeners are never called.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
