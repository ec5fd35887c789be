/*
 * Turns a video URL into the name of its local temporary cache file.
 */
package com.calrenor.palm.kitchen.module.videocache;

/**
 * 生成Video本地临时存在的文件名字段接口
 */
public interface ZFileNameGenerator {
    String generate(String url);
}
