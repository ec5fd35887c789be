/*
 * Plain data holder for one event: a status code from the STATUE_ constants, a page code from the
 * PAGE_ constants, download URLs and percent, several counts and a user id, each with a getter and
 * a setter.
 */
package com.calrenor.palm.kitchen.videocache;

public class ZEventBean {
    /**
     * Status codes 1 to 10, stored in the statue field.
     */
    public static final int STATUE_START = 1;
    public static final int STATUE_DOWNLOAD = 2;
    public static final int STATUE_COMPLETE = 3;
    public static final int STATUE_CANCEL = 4;
    public static final int STATUE_PAUSE = 5;
    public static final int STATUE_RESUME = 6;
    public static final int STATUE_WAITE = 7;
    public static final int STATUE_INIT = 8;
    //有消息
    public static final int STATUE_HAS_MSG = 9;
    //无消息
    public static final int STATUE_NO_MEG = 10;

    /**
     * Page codes 0 to 5, stored in the page field.
     */
    public static final int PAGE_LOCAL_VIDEO = 0;

    public static final int PAGE_COLLECT = 1;

    public static final int PAGE_INDEX = 2;

    public static final int PAGE_MESSAGE = 3;

    public static final int PAGE_MY = 4;
    //首页和我的
    public static final int PAGE_INDEX_AND_PAGE_MY = 5;

    /**
     * URL array and percent of the download the event refers to.
     */
    private String[] url;
    private int cacheNum;
    private int statue;
    private float percent;
    private int page;
    private int collectNum;
    private int myType = 0;
    private int followNum;
    private int messageNum;
    private int befollowNum;
    private int productNum;
    private String user_id;
    private int be_follow;

    public int getBe_follow() {
        return be_follow;
    }

    public void setBe_follow(int be_follow) {
        this.be_follow = be_follow;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getBefollowNum() {
        return befollowNum;
    }

    public void setBefollowNum(int befollowNum) {
        this.befollowNum = befollowNum;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getMyType() {
        return myType;
    }

    public void setMyType(int myType) {
        this.myType = myType;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setCacheNum(int cacheNum) {
        this.cacheNum = cacheNum;
    }

    public int getCacheNum() {
        return cacheNum;
    }
}
