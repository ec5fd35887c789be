/*
 * Mutable bean for one share: title, text, image address and click-through address. Each field is
 * null until set, and no setter checks its input.
 */
package com.common.lib.socialsdk.share;

/**
 * 分享内容：标题、正文、图片地址、点击跳转地址
 */
public class ShareInfo {

    private String title;
    private String content;
    private String imgUrl;
    private String targetUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
