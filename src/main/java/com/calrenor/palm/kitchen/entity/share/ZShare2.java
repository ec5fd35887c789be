/*
 * Models a response envelope: code, message, version and timestamp around a DataEntity payload.
 * The payload carries the same nine share values as ZShare: per-channel texts, titles, link and
 * image. Setters store values as given and nothing validates them. The strings and data default to
 * null, while timestamp defaults to 0.
 */
package com.calrenor.palm.kitchen.entity.share;

public class ZShare2 {

    /**
     * The code is held as text rather than a number, so any status check compares strings.
     */
    private String code;
    private String msg;
    private String version;
    /**
     * Primitive long, so it reads 0 when never set and can never be null.
     */
    private long timestamp;
    /**
     * Null until setData is called; getData returns it unchanged, so callers should check it
     * before reading share fields.
     */
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static, so it can be created without an enclosing ZShare2. Its nine fields match ZShare's by
     * name, including imgUrl.
     */
    public static class DataEntity {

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

        //链接
        private String link;
        //分享图片
        private String imgUrl;

        /**
         * Every field is printed inside single quotes, so a null prints as 'null' and reads the
         * same as the literal text null; an unset link gives link='null'.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "wx_circle='" + wx_circle + '\'' +
                    ", wx_friend_title='" + wx_friend_title + '\'' +
                    ", wx_friend='" + wx_friend + '\'' +
                    ", zone_friend_title='" + zone_friend_title + '\'' +
                    ", zone_friend='" + zone_friend + '\'' +
                    ", sina_title='" + sina_title + '\'' +
                    ", sina='" + sina + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }

        public void setWx_circle(String wx_circle) {
            this.wx_circle = wx_circle;
        }

        public void setWx_friend_title(String wx_friend_title) {
            this.wx_friend_title = wx_friend_title;
        }

        public void setWx_friend(String wx_friend) {
            this.wx_friend = wx_friend;
        }

        public void setZone_friend_title(String zone_friend_title) {
            this.zone_friend_title = zone_friend_title;
        }

        public void setZone_friend(String zone_friend) {
            this.zone_friend = zone_friend;
        }

        public void setSina_title(String sina_title) {
            this.sina_title = sina_title;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * This is the only image field in the payload; callers copying into ZVoucherShare must map
         * it to image there.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getWx_circle() {
            return wx_circle;
        }

        public String getWx_friend_title() {
            return wx_friend_title;
        }

        public String getWx_friend() {
            return wx_friend;
        }

        public String getZone_friend_title() {
            return zone_friend_title;
        }

        public String getZone_friend() {
            return zone_friend;
        }

        public String getSina_title() {
            return sina_title;
        }

        public String getSina() {
            return sina;
        }

        public String getLink() {
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
