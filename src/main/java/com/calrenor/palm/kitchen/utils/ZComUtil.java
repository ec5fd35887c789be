/*
 * Static helpers whose only shared state is two precompiled patterns. They cover screen sizes from
 * the application's display metrics, the network type from ConnectivityManager, input checks, and
 * display formatting of phone numbers, counts and byte sizes. They also blend colours and wrap
 * HTML for a WebView. isNetWorkConnected and isWifiConnected both call checkNetwork. The
 * screen-size calls need ZApplication.getIns() to be available.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具类：屏幕、网络、格式校验、颜色渐变等
 */
public class ZComUtil {
    // 没有网络
    public static final int NETWORK_NONE = 0;
    // WIFI
    public static final int NETWORK_WIFI = 1;
    // 非WIFI网络
    public static final int NETWORK_MOBILE = 2;

    /**
     * Eleven digits, starting with 1 and with a second digit from 3 to 9: 13812345678 passes and
     * 12812345678 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * \w covers ASCII letters, digits and underscore; because of the +, an empty string fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\w+$");

    /**
     * 屏幕宽度，px
     */
    public static float getScreenWidth() {
        // The metric is a whole number of pixels, widened to float for callers that compute with
        // it.
        return ZApplication.getIns().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度，px
     */
    public static float getScreenHeight() {
        return ZApplication.getIns().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，px
     */
    public static int getStatusBarHeight(Context context) {
        return ZStatusBarUtil.getStatusBarHight(context);
    }

    /**
     * 网络状态
     *
     * @return 0：无网络，1：WIFI，2：非WIFI网络
     */
    public static int checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and the absence of an active network both count as NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than TYPE_WIFI is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 是否有网络连接
     */
    public static boolean isNetWorkConnected(Context context) {
        return checkNetwork(context) != NETWORK_NONE;
    }

    /**
     * 是否连着WIFI
     */
    public static boolean isWifiConnected(Context context) {
        return checkNetwork(context) == NETWORK_WIFI;
    }

    /**
     * 手机号校验：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 只能由数字、字母及下划线组成
     */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 手机号中间四位隐藏，如 138****1234
     */
    public static String phoneValueOf(String mobile) {
        // Null or shorter strings come back unchanged; longer ones keep the first three and last
        // four characters, always with exactly four stars between them.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 数量显示：一万以上显示为 x.x万
     */
    public static String getNomalNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // 12345 gives 1.2万; the decimal separator follows the default locale.
        return String.format(Locale.getDefault(), "%.1f万", num / 10000f);
    }

    /**
     * 选中标签的id，以逗号分隔；没有选中返回空串
     */
    public static String getTagIds(List<ZSimpleText> tags) {
        StringBuilder ids = new StringBuilder();
        if (tags != null) {
            for (ZSimpleText tag : tags) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                // Ids are joined in list order, so ids 3 and 7 give "3,7".
                ids.append(tag.getId());
            }
        }
        return ids.toString();
    }

    /**
     * 限定在min和max之间
     */
    public static float cling(float min, float max, float value) {
        // If min is greater than max, the result is always max.
        return Math.min(max, Math.max(min, value));
    }

    /**
     * 颜色渐变：ratio为1时是color1，为0时是color2
     */
    public static int blendColors(int color1, int color2, float ratio) {
        // A ratio of 0.25 takes a quarter of color1 and three quarters of color2 per channel; the
        // results are truncated, not rounded.
        float inverse = 1f - ratio;
        float a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverse;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverse;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverse;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverse;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * 存储大小显示，如 1.5MB
     */
    public static String convertStorage(long size) {
        // Binary units: 1536 gives 1.5KB and 1572864 gives 1.5MB; anything below 1024 is shown as
        // the raw count with B.
        long kb = 1024, mb = kb * 1024, gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.getDefault(), "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.getDefault(), "%.1fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.getDefault(), "%.1fKB", (float) size / kb);
        }
        return size + "B";
    }

    /**
     * 富文本适配屏幕：图片不超过屏幕宽度
     */
    public static String getNewContent(String html) {
        // Null or empty input gives an empty string, not an empty page.
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // The viewport meta fits the page to the device width, and the img rule scales pictures
        // down to the page width while keeping their aspect ratio.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
    }

    /**
     * 清除WebView的Cookie
     */
    public static void clearCookies(Context context) {
        // Clears the cookies of every WebView in the app, not only one page's.
        CookieManager.getInstance().removeAllCookie();
    }
}
