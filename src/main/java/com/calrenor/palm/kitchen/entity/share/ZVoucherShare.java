/*
 * Holds the share content for a voucher: the same per-channel texts, titles and link as ZShare,
 * but the picture is stored under the name image instead of imgUrl. Values are stored and returned
 * as given, and toString prints them all for logging.
 */
package com.calrenor.palm.kitchen.entity.share;

public class ZVoucherShare {

    /**
     * image : 分享图片
     * link : 分享链接
     * sina : 分享新浪微博
     * sina_title : 分享新浪微博标题
     * zone_friend : 分享QQ空间
     * zone_friend_title : 分享QQ空间标题
     * wx_friend : 分享微信朋友
     * wx_friend_title : 分享微信朋友标题
     * wx_circle : 分享微信朋友圈
     */

    private String image;
    private String link;
    private String sina;
    private String sina_title;
    private String zone_friend;
    private String zone_friend_title;
    private String wx_friend;
    private String wx_friend_title;
    /**
     * As in the other share types, the WeChat moments text has no matching title field.
     */
    private String wx_circle;


    public String getWx_circle() {
        return wx_circle;
    }

    public void setWx_circle(String wx_circle) {
        this.wx_circle = wx_circle;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    /**
     * Copying or JSON mapping that matches fields by name treats image and imgUrl as different
     * keys, so the picture from ZShare or DataEntity does not land here on its own.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Fields print in declaration order, image first and wx_circle last, which differs from the
     * order DataEntity prints. A null value shows as 'null'.
     */
    @Override
    public String toString() {
        return "ZVoucherShare{" +
                "image='" + image + '\'' +
                ", link='" + link + '\'' +
                ", sina='" + sina + '\'' +
                ", sina_title='" + sina_title + '\'' +
                ", zone_friend='" + zone_friend + '\'' +
                ", zone_friend_title='" + zone_friend_title + '\'' +
                ", wx_friend='" + wx_friend + '\'' +
                ", wx_friend_title='" + wx_friend_title + '\'' +
                ", wx_circle='" + wx_circle + '\'' +
                '}';
    }
}
