/*
 * Holds one user message as a LitePal row, with the reply's fields written in directly. Among them
 * only image, video and relate_id have setters, matching ZExtra's three fields, so they can be
 * overwritten from the parsed extras. user_id and isRead have setters but no getters; LitePal
 * still stores them as columns on save.
 */
package com.calrenor.palm.kitchen.module.message;

import org.litepal.crud.DataSupport;

/**
 * 用户消息（MessageList接口），LitePal表模型
 * <p>
 * type: "1" 点赞，"2" 评论，"3" 关注，"4" 回复。extras是JSON字符串（image、video、relate_id）
 */
public class ZUserMessage extends DataSupport {
    /**
     * A string, so compare it with equals, as in "1".equals(type), not with ==.
     */
    private String type;
    private String nick;
    private String head_img;
    private String content;
    private String title;
    private String push_time;
    private String from_uid;
    private String refer_key;
    private String relate_id;
    private String extras;
    private String image;
    private String video;
    private String user_id;
    /**
     * Starts at 0 until setIsRead is called, and is saved as that.
     */
    private int isRead;

    public String getType() {
        return type;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getRefer_key() {
        return refer_key;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getExtras() {
        return extras;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
