/*
 * Holds the image, video and related id read from a message's extras text; with only getters, a
 * reflection-based reader fills it.
 */
package com.calrenor.palm.kitchen.module.message;

/**
 * 用户消息的extras字段（JSON字符串）解析结果
 */
public class ZExtra {
    private String image;
    private String video;
    private String relate_id;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getRelate_id() {
        return relate_id;
    }
}
