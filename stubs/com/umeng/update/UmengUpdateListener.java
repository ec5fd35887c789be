// Plain stand-in of the Umeng update SDK: told the outcome of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
