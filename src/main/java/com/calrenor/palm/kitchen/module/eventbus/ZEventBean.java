/*
 * One mutable bean reused for several kinds of events. Page constants pick a screen, the STATUE_
 * constants give a download or message state, and the counters carry user stats. Nothing links
 * these groups, so which fields are meaningful depends on how the sender filled them.
 */
package com.calrenor.palm.kitchen.module.eventbus;

public class ZEventBean {

    public static final int PAGE_LOCAL_VIDEO = 0;
    public static final int PAGE_COLLECT = 1;
    public static final int PAGE_INDEX = 2;
    public static final int PAGE_MESSAGE = 3;
    public static final int PAGE_MY = 4;

    /**
     * This is a value of its own, not a bit mask: OR-ing index (2) and my (4) gives 6, which is
     * already PAGE_IP_RECOMMEND.
     */
    public static final int PAGE_INDEX_AND_PAGE_MY = 5;


    public static final int PAGE_IP_RECOMMEND = 6;
    public static final int PAGE_COMMUNITY_NEW = 7;


    /**
     * Status codes start at 1, so an unset statue field (0) matches none of them.
     */
    public static final int STATUE_START = 1;//开始
    public static final int STATUE_DOWNLOAD = 2;//下载中
    public static final int STATUE_COMPLETE = 3;//完成
    public static final int STATUE_CANCEL = 4;//取消下载
    public static final int STATUE_PAUSE = 5;//暂停
    public static final int STATUE_RESUME = 6;//恢复下载
    public static final int STATUE_WAITE = 7;//等待下载

    public static final int STATUE_INIT = 8;//初始化数据

    public static final int STATUE_HAS_MSG = 9; //有新消息
    public static final int STATUE_NO_MEG = 10;  //没有新消息

    /**
     * An explicit 0 is the same as the int default, so leaving myType unset and setting 0 cannot
     * be told apart.
     */
    private int myType = 0;
    private int collectNum;
    private int messageNum;
    private int befollowNum;
    private int followNum;
    private int productNum;
    /**
     * Held separately from befollowNum, and this class never derives one from the other.
     */
    private int be_follow;

    private String user_id;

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

    /**
     * getUrl returns this array itself, so a caller who changes its elements changes the bean.
     */
    private String[] url;
    private int page;
    /**
     * No range is enforced, and the class does not define whether the scale is 0–1 or 0–100.
     */
    private float percent;
    /**
     * Expected to hold one of the STATUE_ constants, but any int is accepted.
     */
    private int statue;
    private int cacheNum;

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
