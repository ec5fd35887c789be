/*
 * Serializable holder for one video's metadata: id, title, description, cover URL, type, dish
 * type, length and size. The six-argument constructor fills the first six fields, while length and
 * size can only be set afterwards through their setters. Every getter and setter keeps the "m"
 * prefix of its field in its name.
 */
package com.calrenor.palm.kitchen.aliyunplay;

import java.io.Serializable;

/**
 * No field is transient, so all eight fields, including length and size, are written when an
 * instance is serialized.
 */
public class ZVideoBean implements Serializable {
    private String mVideoId; //视频ID
    private String mVideoTitle; //标题
    private String mVideoDesc;//描述
    private String mVideoCoverUrl ;//封面地址
    /**
     * A primitive int, so it reads 0 when the no-argument constructor is used and no setter has
     * run.
     */
    private int mVideoType;//视频类型
    private String mVideoDishesType;//独立视频类型

    /**
     * A boxed Long, so it stays null until setmVideoLength is called, and unboxing a null result
     * into a long throws.
     */
    private Long mVideoLength;
    private String mVideoSize;

    public ZVideoBean() {

    }

    /**
     * Does not touch mVideoLength or mVideoSize, which stay null.
     */
    public ZVideoBean(String videoId, String videoTitle, String videoDesc, String videoCoverUrl, int videoType, String videoDishesType) {
        this.mVideoId = videoId;
        this.mVideoTitle = videoTitle;
        this.mVideoDesc = videoDesc;
        this.mVideoCoverUrl = videoCoverUrl;
        this.mVideoType = videoType;
        this.mVideoDishesType = videoDishesType;
    }

    public String getmVideoId() {
        return mVideoId;
    }

    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getmVideoTitle() {
        return mVideoTitle;
    }

    public void setmVideoTitle(String mVideoTitle) {
        this.mVideoTitle = mVideoTitle;
    }

    public String getmVideoDesc() {
        return mVideoDesc;
    }

    public void setmVideoDesc(String mVideoDesc) {
        this.mVideoDesc = mVideoDesc;
    }

    public String getmVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    public void setmVideoCoverUrl(String mVideoCoverUrl) {
        this.mVideoCoverUrl = mVideoCoverUrl;
    }

    public int getmVideoType() {
        return mVideoType;
    }

    public void setmVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }

    public String getmVideoDishesType() {
        return mVideoDishesType;
    }

    public void setmVideoDishesType(String mVideoDishesType) {
        this.mVideoDishesType = mVideoDishesType;
    }

    public Long getmVideoLength() {
        return mVideoLength;
    }

    public void setmVideoLength(Long mVideoLength) {
        this.mVideoLength = mVideoLength;
    }

    public String getmVideoSize() {
        return mVideoSize;
    }

    public void setmVideoSize(String mVideoSize) {
        this.mVideoSize = mVideoSize;
    }
}
