/*
 * Holds one set of share content: an image URL and a link used by every channel, plus a text for
 * each channel and a title for the friend-facing ones. All values are plain strings passed through
 * getters and setters with no checks, so any field stays null until it is set.
 */
package com.calrenor.palm.kitchen.entity.share;

public class ZShare {

    //朋友圈分享图
    //QQ空间或者QQ分享图
    private String imgUrl;
    //链接
    private String link;

    //微信朋友圈分享
    private String wx_circle;
    //微信朋友分享标题
    private String wx_friend_title;
    //微信朋友分享
    private String wx_friend;

    //qq朋友圈标题
    private String zone_friend_title;
    //qq朋友圈分享
    private String zone_friend;

    //新浪微博标题
    private String sina_title;
    //新浪微博分享
    private String sina;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Unlike the WeChat friend, QQ and Weibo texts, the WeChat moments text has no title field
     * paired with it.
     */
    public String getWx_circle() {
        return wx_circle;
    }

    public void setWx_circle(String wx_circle) {
        this.wx_circle = wx_circle;
    }

    /**
     * The title and body are kept separately, so a caller sharing to WeChat friends must read both
     * getters.
     */
    public String getWx_friend_title() {
        return wx_friend_title;
    }

    public void setWx_friend_title(String wx_friend_title) {
        this.wx_friend_title = wx_friend_title;
    }

    public String getWx_friend() {
        return wx_friend;
    }

    public void setWx_friend(String wx_friend) {
        this.wx_friend = wx_friend;
    }

    public String getZone_friend_title() {
        return zone_friend_title;
    }

    public void setZone_friend_title(String zone_friend_title) {
        this.zone_friend_title = zone_friend_title;
    }

    public String getZone_friend() {
        return zone_friend;
    }

    public void setZone_friend(String zone_friend) {
        this.zone_friend = zone_friend;
    }

    public String getSina_title() {
        return sina_title;
    }

    public void setSina_title(String sina_title) {
        this.sina_title = sina_title;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

}
