/*
 * Names the cache file after the URL's hashCode written in decimal, so the name may start with a
 * minus sign.
 */
package com.calrenor.palm.kitchen.module.videocache;

/**
 * 根据url的hashCode作为本地临时存在的文件名
 */

public class ZHashCodeFileNameGenerator implements ZFileNameGenerator {

    @Override
    public String generate(String url) {
        return String.valueOf(url.hashCode());
    }
}
