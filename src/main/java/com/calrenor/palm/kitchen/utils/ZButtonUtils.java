/*
 * Debounces clicks per view id. The time of each accepted click is kept in one static map shared
 * by all callers.
 */
package com.calrenor.palm.kitchen.utils;

import android.util.SparseArray;

/**
 * 防止按钮重复点击
 */
public class ZButtonUtils {
    private static final SparseArray<Long> mLastClickTimes = new SparseArray<>();

    /**
     * @param viewId   按钮id
     * @param interval 间隔，毫秒
     * @return true：距上次点击不足interval，应忽略本次点击
     */
    public static boolean isFastDoubleClick(int viewId, long interval) {
        long now = System.currentTimeMillis();
        Long last = mLastClickTimes.get(viewId);
        if (last != null && now - last < interval) {
            return true;
        }
        // Only accepted clicks update the time, so quick repeated taps are measured from the first
        // accepted one.
        mLastClickTimes.put(viewId, now);
        return false;
    }
}
