// Working replacement of the Easemob chat SDK (chat manager in memory): told how sending a message
// ended. There is no chat server, so sending always fails.
package com.easemob;

public interface EMCallBack {
    void onError(int code, String message);
}
