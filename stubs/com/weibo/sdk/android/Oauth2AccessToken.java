// Plain stand-in of the old Sina Weibo SDK: a sign-in token; sign-in is not available, so none is
// issued.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
    private String token;
    private long expiresTime;

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
