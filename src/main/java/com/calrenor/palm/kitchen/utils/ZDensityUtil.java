/*
 * Caches a context's display metrics in static fields and converts dp and sp values to pixels with
 * them. initDensity must run first. Until it does, the densities are 0, so every conversion
 * returns 0 and getDisplayMetrics returns null. Conversions round to the nearest pixel by adding
 * 0.5 before the int cast.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @function 分辨率转换工具类
 */
public class ZDensityUtil {
    private static final String TAG = ZDensityUtil.class.getSimpleName();

    private static DisplayMetrics mDisplayMetrics;

    private static float mDensity;              //分辨率
    private static float mScaledDensity;        //字体密度
    private static int mDensityDpi;             //dpi

    private static int mScreenWidthPixels;      //屏幕宽度
    private static int mScreenHeightPixels;     //屏幕高度

    //可以在Application中调用，也可以在界面初始化时调用
    public static void initDensity(Context context) {
        if (context != null) {
            // A null context keeps the previous cached values, but they are still logged.
            mDisplayMetrics = context.getResources().getDisplayMetrics();
            mDensity = mDisplayMetrics.density;
            mScaledDensity = mDisplayMetrics.scaledDensity;
            mDensityDpi = mDisplayMetrics.densityDpi;
            mScreenHeightPixels = mDisplayMetrics.heightPixels;
            mScreenWidthPixels = mDisplayMetrics.widthPixels;
        }
        ZLogUtil.e(TAG, "mScreenWidthPixels=" + mScreenWidthPixels);
        ZLogUtil.e(TAG, "mDensity=" + mDensity);
        ZLogUtil.e(TAG, "mScaledDensity=" + mScaledDensity);
    }

    public static int dp2px(Context context, float dpValue) {
        //dp转px
        return (int) (dpValue * mDensity + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        //dp转px
        return (int) (dpValue * mDensity + 0.5f);
    }

    private int px2dp(Context pContext, float pxValue) {
        //px转dp
        float scale = pContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context pContext, float spValue) {
        //sp转px
        return (int) (spValue * mScaledDensity + 0.5f);
    }

    private int px2sp(Context pContext, float pxValue) {
        //px转sp
        float fontScale = pContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static float getDensity() {
        return mDensity;
    }

    public static float getScaledDensity() {
        return mScaledDensity;
    }

    public static int getDensityDpi() {
        return mDensityDpi;
    }

    public static int getScreenWidthPixels() {
        return mScreenWidthPixels;
    }

    public static int getScreenHeightPixels() {
        return mScreenHeightPixels;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return mDisplayMetrics;
    }
}
