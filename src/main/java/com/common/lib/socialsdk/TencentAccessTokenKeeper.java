/*
 * Stores a QQ openid, token and absolute expiry time in a preferences file named per app id, so
 * different app ids keep separate sessions. readAccessToken checks the expiry and rebuilds a
 * Tencent instance carrying the saved openid and the remaining lifetime in seconds.
 */
package com.common.lib.socialsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

/**
 * 保存、读取 QQ 授权 token（按应用 id 分开存），过期的 token 视为没有
 */
public class TencentAccessTokenKeeper {

    private static final String PREFERENCES_NAME = "social_qq_token_";

    /**
     * @param expiresIn 有效期（秒）
     */
    public static void writeAccessToken(Context context, String appId, String openId, String token, String expiresIn) {
        // A null or non-numeric expiresIn leaves 0. This stores the write time itself, which the
        // next read treats as expired.
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException ignored) {
        }
        context.getSharedPreferences(PREFERENCES_NAME + appId, Context.MODE_PRIVATE).edit()
                .putString("openid", openId)
                .putString("access_token", token)
                .putLong("expires_time", System.currentTimeMillis() + seconds * 1000)
                .apply();
    }

    /**
     * @return 带上已保存会话的 Tencent，没有或已过期时为 null
     */
    public static Tencent readAccessToken(Context context, String appId) {
        // The app id must be the same one given to writeAccessToken, because the file name is the
        // prefix followed by the app id.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME + appId, Context.MODE_PRIVATE);
        String token = pref.getString("access_token", null);
        long remain = pref.getLong("expires_time", 0) - System.currentTimeMillis();
        if (TextUtils.isEmpty(token) || remain <= 0) {
            return null;
        }
        Tencent tencent = Tencent.createInstance(appId, context.getApplicationContext());
        tencent.setOpenId(pref.getString("openid", ""));
        // Seconds left are rounded down, so 3,599,500 ms becomes 3599.
        tencent.setAccessToken(token, String.valueOf(remain / 1000));
        return tencent;
    }
}
