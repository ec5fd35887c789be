/*
 * Every call fetches the named SharedPreferences file from ZApplication.getIns() in private mode,
 * and calls without a file name use the default file. Writes go through apply(), so they reach
 * memory at once and the disk in the background.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrenor.palm.kitchen.application.ZApplication;

/**
 * SharedPreferences工具类，不指定文件名时存在默认文件中
 */
public class ZSPUtil {
    private static final String DEFAULT_FILE = "zc_share_data";

    private static SharedPreferences sp(String fileName) {
        return ZApplication.getIns().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, DEFAULT_FILE);
    }

    /**
     * @return 没有保存过时返回null
     */
    public static String getString(String key, String fileName) {
        return sp(fileName).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        putString(key, value, DEFAULT_FILE);
    }

    public static void putString(String key, String value, String fileName) {
        // Removing the key instead of storing a value lets getString return its null default for
        // it again.
        if (value == null) {
            sp(fileName).edit().remove(key).apply();
        } else {
            sp(fileName).edit().putString(key, value).apply();
        }
    }

    /**
     * Boolean and int values are kept only in the default file; unsaved keys read as false, or as
     * the given default (0 when none is given).
     */
    public static boolean getBoolean(String key) {
        return sp(DEFAULT_FILE).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp(DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp(DEFAULT_FILE).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp(DEFAULT_FILE).edit().putInt(key, value).apply();
    }
}
