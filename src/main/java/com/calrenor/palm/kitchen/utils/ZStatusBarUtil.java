/*
 * Hiding the status bar toggles the window's FLAG_FULLSCREEN, and its height is read from the
 * framework's status_bar_height dimension resource.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class ZStatusBarUtil {

    /**
     * 隐藏/显示状态栏
     */
    public static void hideStatusBar(Window window, boolean hide) {
        if (hide) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 获取状态栏高度，px
     */
    public static int getStatusBarHight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the resource is not found, the id is 0 and the height comes back as 0 instead of
        // throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
