/*
 * Caches the screen's display metrics and scales sizes from a 750 by 1134 pixel design to the real
 * screen. After init, getScaleWidth and getScaleHeight multiply design pixels by screen pixels
 * divided by design pixels. The setScale methods use these factors to resize a view's width,
 * height, margins or padding. setFitDensity takes a different route: it rewrites the context's
 * DisplayMetrics in place so that the screen width equals 375 dp. It keeps the device's real
 * density values in static fields so that later calls still compute from them.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 用于获取当前屏幕信息的工具
 */
public class ZScreenUtil {
    private static final String TAG = ZScreenUtil.class.getSimpleName();

    /**
     * Set only by init; dp2px, sp2px and printScreenParams read it, so init must run first.
     */
    private static DisplayMetrics mDisplayMetrics;
    private static float mDensity;//像素密度
    private static float mScaledDensity;
    private static int mScreenWidthPixels;
    private static int mScreenHeightPixels;
    private static int mDensityDpi;

    private static float mFitDensity;
    private static float mFitScaledDensity;
    private static int mFitDensityDpi;

    /**
     * The design canvas in pixels, matching the pixel sizes in ZDesignSize.
     */
    private static int mDesignHeight = 1134;
    private static int mDesignWidth = 750;

    /**
     * 缩放比例单位
     */
    private static float mScaleUnitWidth;
    /**
     * Both units stay 0 until init runs, and the getScale methods then return their input
     * unchanged.
     */
    private static float mScaleUnitHeight;

    /**
     * 初始化数据，建议在application中完成
     *
     * @param context
     */
    public static void init(Context context) {
        // A null context leaves every cached value as it was, and the log lines below still print
        // the old values.
        if (context != null) {
            mDisplayMetrics = context.getResources().getDisplayMetrics();
            mDensity = mDisplayMetrics.density;
            mScaledDensity = mDisplayMetrics.scaledDensity;
            mDensityDpi = mDisplayMetrics.densityDpi;
            mScreenHeightPixels = mDisplayMetrics.heightPixels;
            mScreenWidthPixels = mDisplayMetrics.widthPixels;

            /* 缩放比例单位 */
            mScaleUnitWidth = (float) mScreenWidthPixels / (float) mDesignWidth;
            mScaleUnitHeight = (float) mScreenHeightPixels / (float) mDesignHeight;
        }

        ZLogUtil.e(TAG, "mScreenWidthPixels=" + mScreenWidthPixels);
        ZLogUtil.e(TAG, "mDensity=" + mDensity);
        ZLogUtil.e(TAG, "mScaledDensity=" + mScaledDensity);
    }

    /**
     * 获取宽px
     *
     * @param px 默认750px
     * @return
     */
    public static float getScaleWidth(float px) {
        // Zero means init has not run or the width was zero, so design pixels are returned
        // unscaled.
        if (mScaleUnitWidth == 0) {
            return px;
        }
        return mScaleUnitWidth * px;
    }

    /**
     * 获取高px
     *
     * @param px 默认1134px
     * @return
     */
    public static float getScaleHeight(float px) {
        if (mScaleUnitHeight == 0) {
            return px;
        }
        return mScaleUnitHeight * px;
    }

    /**
     * 把dp转为像素单位
     *
     * @return 整型的像素单位
     */
    public static int dp2px(float dpValue) {
        // Uses the metrics cached by init; if setFitDensity later rewrote that same object, the
        // fitted density is what gets applied.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mDisplayMetrics);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private int px2dp(float pxValue) {
        // Adding 0.5 before the int cast rounds to the nearest dp: 91 px at density 3 gives 30.83,
        // which becomes 30.
        return (int) (pxValue / mDensity + 0.5f);
    }


    /**
     * 把sp转为像素单位
     *
     * @return 整型的像素单位
     */
    public static int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, mDisplayMetrics);
    }

    /**
     * Unlike sp2px, this reads scaledDensity from the given context each time instead of the
     * cached value, and it rounds with the same +0.5 cast as px2dp.
     */
    public int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * These getters return the values from the last init, or zero if init has never run.
     */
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

    /**
     * 设置view 的宽
     *
     * @param view
     * @param width px
     */
    public static View setScaleWidth(View view, float width) {
        // The view's current params are copied into a new object of the same layout type before
        // the width is set. Views whose params are neither LinearLayout nor RelativeLayout params
        // are returned unchanged.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getLayoutParams());
            lp.width = (int) getScaleWidth(width);
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
            lp.width = (int) getScaleWidth(width);
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * 设置view 的高
     *
     * @param view
     * @param height px
     */
    public static View setScaleHeight(View view, float height) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getLayoutParams());
            lp.height = (int) getScaleHeight(height);
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
            lp.height = (int) getScaleHeight(height);
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * 设置view 的边距
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static View setScaleMargin(View view, float left, float top, float right, float bottom) {
        // All four margins, vertical ones included, are scaled by the width unit, so top and
        // bottom follow the screen width rather than its height.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getLayoutParams());
            lp.setMargins((int) getScaleWidth(left), (int) getScaleWidth(top), (int) getScaleWidth(right), (int) getScaleWidth(bottom));
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
            lp.setMargins((int) getScaleWidth(left), (int) getScaleWidth(top), (int) getScaleWidth(right), (int) getScaleWidth(bottom));
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * Padding is set only when the view's layout params are LinearLayout or RelativeLayout params.
     * Both branches scale all four sides by the width unit.
     */
    public static View setScalePadding(View view, float left, float top, float right, float bottom) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            view.setPadding((int) getScaleWidth(left), (int) getScaleWidth(top), (int) getScaleWidth(right), (int) getScaleWidth(bottom));
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            view.setPadding((int) getScaleWidth(left), (int) getScaleWidth(top), (int) getScaleWidth(right), (int) getScaleWidth(bottom));
        }
        return view;
    }

    /**
     * The device's own density values, captured once on the first setFitDensity call before the
     * metrics are overwritten. A value of 0 for mRealDensity marks that they have not been
     * captured yet.
     */
    private static float mRealDensity;
    private static float mRealScaledDensity;
    private static int mRealDensityDpi;

    /**
     * 设计尺寸
     */
    public class ZDesignSize {
        /**
         * The design is 750 by 1134 px at density 2, which is 375 by 567 dp; setFitDensity uses
         * only the 375 dp width.
         */
        public static final int mDesignWidthPixels = 750;
        public static final int mDesignHeightPixels = 1134;
        public static final float mDesignWidthDp = 375;
        public static final float mDesignHeightDp = 567;
        public static final float mDesignDensity = 2;
    }

    /**
     * 根据适应目标设备来重新计算density值
     *
     * @param mContext
     */
    public static void setFitDensity(final Context mContext) {
        /*  获取当前设备的display信息类  */
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();

        /*  首次运行时候,初始化真实参数信息  */
        if (mRealDensity == 0) {
            // Read only on the first call, because later calls see metrics this method has already
            // overwritten.
            mRealDensity = mDisplayMetrics.density;//当前设备 密度
            mRealScaledDensity = mDisplayMetrics.scaledDensity;//当前设备 sp系数
            mRealDensityDpi = mDisplayMetrics.densityDpi;//当前设备 密度dpi
            /* 注册配置变化回调 */
            mContext.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
                public void onLowMemory() {
                }

                public void onConfigurationChanged(Configuration newConfig) {
                    if ((null != newConfig) && (newConfig.fontScale > 0)) {
                        mRealScaledDensity = mContext.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
                    }
                }
            });
        }

        /*  计算密度信息并赋值    */
        //以目标设备的宽度为基准
        mFitDensity = (float) (mDisplayMetrics.widthPixels) / (float) (ZDesignSize.mDesignWidthDp);
        mFitScaledDensity = (mFitDensity * (mRealScaledDensity / mRealDensity));
        mFitDensityDpi = (int) (160 * mFitDensity);
        mDisplayMetrics.density = mFitDensity;
        mDisplayMetrics.scaledDensity = mFitScaledDensity;
        mDisplayMetrics.densityDpi = mFitDensityDpi;

        /*  计算结果打印   */
        printScreenParams();
    }

    /**
     * 计算结果信息打印
     */
    public static void printScreenParams() {
        System.out.println(TAG + "---mRealDensity=" + mRealDensity);
        System.out.println(TAG + "---mRealScaledDensity=" + mRealScaledDensity);
        System.out.println(TAG + "---mRealDensityDpi=" + mRealDensityDpi);

        // The width and height printed here come from the metrics cached by init, not from the
        // metrics passed to setFitDensity.
        System.out.println(TAG + "---mReadWidthPixels=" + mDisplayMetrics.widthPixels);
        System.out.println(TAG + "---mReadHeightPixels=" + mDisplayMetrics.heightPixels);

        System.out.println(TAG + "---mFitDensity=" + mFitDensity);
        System.out.println(TAG + "---mFitScaledDensity=" + mFitScaledDensity);
        System.out.println(TAG + "---mFitDensityDpi=" + mFitDensityDpi);

        System.out.println(TAG + "---mDesignWidthPixels=" + ZDesignSize.mDesignWidthPixels);
        System.out.println(TAG + "---mDesignHeightPixels=" + ZDesignSize.mDesignHeightPixels);
        System.out.println(TAG + "---mDesignWidthDp=" + ZDesignSize.mDesignWidthDp);
        System.out.println(TAG + "---mDesignWidthDp=" + ZDesignSize.mDesignHeightDp);
    }
}
