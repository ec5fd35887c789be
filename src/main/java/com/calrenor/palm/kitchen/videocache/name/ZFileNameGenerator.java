/*
 * Declares the contract for turning a URL string into a file name.
 */
package com.calrenor.palm.kitchen.videocache.name;

/**
 * 名称产生者
 */
public interface ZFileNameGenerator {
    String generate(String url);
}
