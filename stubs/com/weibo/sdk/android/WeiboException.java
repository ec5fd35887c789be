// Plain stand-in of the old Sina Weibo SDK: a failed Weibo request.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
