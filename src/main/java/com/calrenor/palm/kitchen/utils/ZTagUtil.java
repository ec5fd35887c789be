/*
 * Holds a single public constant string, LogTag_NullTag, for shared use.
 */
package com.calrenor.palm.kitchen.utils;

/**
 * Tag工具类
 */
public class ZTagUtil {
    public static final String LogTag_NullTag = "NullTAG";
}
