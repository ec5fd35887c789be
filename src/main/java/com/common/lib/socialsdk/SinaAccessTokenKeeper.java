/*
 * Persists the Weibo uid and token to a private preferences file, turning the relative expires_in
 * into an absolute expiry time in milliseconds. readAccessToken turns that back into a remaining
 * lifetime in seconds and rebuilds an Oauth2AccessToken. It returns null once that lifetime has
 * run out.
 */
package com.common.lib.socialsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取新浪微博授权 token（SharedPreferences），过期的 token 视为没有
 */
public class SinaAccessTokenKeeper {

    private static final String PREFERENCES_NAME = "social_sina_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * @param values 授权返回的 uid、access_token、expires_in（秒）
     */
    public static void writeAccessToken(Context context, Bundle values) {
        // A missing or non-numeric expires_in leaves 0. The stored expiry is then the write time
        // itself, so the next read already sees the token as expired.
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException ignored) {
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, values.getString(KEY_UID))
                .putString(KEY_TOKEN, values.getString(KEY_TOKEN))
                .putLong(KEY_EXPIRES_TIME, System.currentTimeMillis() + expiresIn * 1000)
                .apply();
    }

    /**
     * @return 有效的 token，没有或已过期时为 null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_TOKEN, null);
        // Zero or negative means expired. A missing expiry reads as 0, which always lies in the
        // past.
        long remain = pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis();
        if (TextUtils.isEmpty(token) || remain <= 0) {
            return null;
        }
        Bundle values = new Bundle();
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_TOKEN, token);
        // Remaining milliseconds are cut to whole seconds: 3,600,999 ms left gives expires_in
        // 3600.
        values.putString("expires_in", String.valueOf(remain / 1000));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
