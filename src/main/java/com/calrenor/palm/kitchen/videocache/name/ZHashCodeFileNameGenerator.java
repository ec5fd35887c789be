/*
 * Names a file by the decimal text of the URL's String.hashCode, so different URLs can map to the
 * same name.
 */
package com.calrenor.palm.kitchen.videocache.name;

public class ZHashCodeFileNameGenerator implements ZFileNameGenerator {

    @Override
    public String generate(String url) {
        return String.valueOf(url.hashCode());
    }
}
