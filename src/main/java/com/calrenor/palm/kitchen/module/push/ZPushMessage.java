/*
 * Holds one push message as a LitePal row, filled and read through its setters and getters. getId
 * and setId go to messageId, so LitePal's own row id and the server's id stay apart.
 */
package com.calrenor.palm.kitchen.module.push;

import org.litepal.crud.DataSupport;

/**
 * 推送消息，LitePal表模型。id为服务器消息id（存为messageId，因名为id的字段是LitePal的行号），pushId为通知id
 */
public class ZPushMessage extends DataSupport {
    private int messageId;
    private int pushId;
    private String title;
    private String content;
    private String url;
    private String type;
    /**
     * "0" 未读，其他为已读
     */
    private String isRead;
    private String createTime;
    // 接收时间，秒
    private long time;

    /**
     * Database lookups by the server's id must query the messageId column, because LitePal keeps
     * id for its own row number.
     */
    public int getId() {
        return messageId;
    }

    public void setId(int id) {
        this.messageId = id;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * Only "0" means unread, so a null left by never calling this counts as read; compare with
     * "0".equals(isRead).
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getTime() {
        return time;
    }

    /**
     * Takes seconds: a millisecond clock value must be divided by 1000 first, e.g. 5000 ms gives
     * 5.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
