// Plain stand-in of the Sina Weibo SDK: a sign-in token read back from the values the app stored (sign-in
// itself is not available, so none is ever issued here).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return new Oauth2AccessToken(values.getString("access_token"));
    }

    public String getToken() {
        return token;
    }
}
