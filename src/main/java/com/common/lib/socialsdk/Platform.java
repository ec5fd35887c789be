/*
 * Immutable holder for one platform's app id, secret and authorization scope, handed to
 * ILogin.login. LoginService builds it with a null secret.
 */
package com.common.lib.socialsdk;

/**
 * 第三方平台的应用参数：appKey（应用 id）、secret、授权范围 scope
 */
public class Platform {

    private String appKey;
    private String secret;
    private String scope;

    public Platform(String appKey, String secret, String scope) {
        this.appKey = appKey;
        this.secret = secret;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecret() {
        return secret;
    }

    public String getScope() {
        return scope;
    }
}
