/*
 * Holds one video cache record as a LitePal DataSupport row, with plain getters and setters and no
 * logic of its own. ZVideoCacheActivity reads these records through ZVideoCacheManage and lists
 * only those whose cache status is 4. It matches incoming download events to a record by video
 * type plus video id, copies progress into the listed record, and totals the cache size from the A
 * and B sizes. Each record has a main save path, duration and size, and also separate A and B save
 * paths, durations and sizes.
 */
package com.calrenor.palm.kitchen.module.videocache;

import org.litepal.crud.DataSupport;

/**
 * 类描述： Video缓存实体类
 */

public class ZVideoCache extends DataSupport{

    /**
     * LitePal treats a field named id as the row's primary key.
     */
    private int id;
    /**
     * Paired with mVideoType, this is what the activity compares to match an incoming download
     * event against a listed record.
     */
    private String mVideoId;
    private String mVideoTitle;
    private String mVideoDesc;
    private String mVideoType;
    private String mVideoCoverUrl;
    private String mVideoSavePath;
    private String mVideoASavePath;
    private String mVideoBSavePath;
    private String mVideoQuality;
    /**
     * Kept as text, so any parsing or ordering is left to whoever reads it.
     */
    private String mVideoSaveTime;
    private String mVideoFormat;
    /**
     * Primitive longs default to 0, so an unset duration or size reads as zero, never null.
     */
    private long mVideoDuration;
    private long mVideoADuration;
    private long mVideoBDuration;
    private long mVideoSize;
    /**
     * The activity's cache total adds this and mVideoBSize; mVideoSize is not part of that sum.
     */
    private long mVideoASize;
    private long mVideoBSize;
    /**
     * Overwritten from every matching download event the activity receives, whatever the event's
     * status.
     */
    private int mVideoProgress;
    /**
     * The activity's list keeps only records whose status equals 4; any other value hides the
     * record there.
     */
    private int mVideoCacheStatus;//当前视频的缓存状态, 是缓存中还是缓存完成

    /**
     * LitePal builds instances through this no-argument constructor when it reads rows back.
     */
    public ZVideoCache(){
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getmVideoType() {
        return mVideoType;
    }

    public void setmVideoType(String mVideoType) {
        this.mVideoType = mVideoType;
    }

    public String getmVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    public void setmVideoCoverUrl(String mVideoCoverUrl) {
        this.mVideoCoverUrl = mVideoCoverUrl;
    }

    public String getmVideoQuality() {
        return mVideoQuality;
    }

    public void setmVideoQuality(String mVideoQuality) {
        this.mVideoQuality = mVideoQuality;
    }

    public int getmVideoProgress() {
        return mVideoProgress;
    }

    public void setmVideoProgress(int mVideoProgress) {
        this.mVideoProgress = mVideoProgress;
    }

    public String getmVideoSavePath() {
        return mVideoSavePath;
    }

    public void setmVideoSavePath(String mVideoSavePath) {
        this.mVideoSavePath = mVideoSavePath;
    }

    public String getmVideoASavePath() {
        return mVideoASavePath;
    }

    public void setmVideoASavePath(String mVideoASavePath) {
        this.mVideoASavePath = mVideoASavePath;
    }

    public String getmVideoBSavePath() {
        return mVideoBSavePath;
    }

    public void setmVideoBSavePath(String mVideoBSavePath) {
        this.mVideoBSavePath = mVideoBSavePath;
    }

    public long getmVideoDuration() {
        return mVideoDuration;
    }

    public void setmVideoDuration(long mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public long getmVideoADuration() {
        return mVideoADuration;
    }

    public void setmVideoADuration(long mVideoADuration) {
        this.mVideoADuration = mVideoADuration;
    }

    public long getmVideoBDuration() {
        return mVideoBDuration;
    }

    public void setmVideoBDuration(long mVideoBDuration) {
        this.mVideoBDuration = mVideoBDuration;
    }

    public long getmVideoSize() {
        return mVideoSize;
    }

    public void setmVideoSize(long mVideoSize) {
        this.mVideoSize = mVideoSize;
    }

    public long getmVideoASize() {
        return mVideoASize;
    }

    public void setmVideoASize(long mVideoASize) {
        this.mVideoASize = mVideoASize;
    }

    public long getmVideoBSize() {
        return mVideoBSize;
    }

    public void setmVideoBSize(long mVideoBSize) {
        this.mVideoBSize = mVideoBSize;
    }

    public String getmVideoFormat() {
        return mVideoFormat;
    }

    public void setmVideoFormat(String mVideoFormat) {
        this.mVideoFormat = mVideoFormat;
    }

    public String getmVideoSaveTime() {
        return mVideoSaveTime;
    }

    public void setmVideoSaveTime(String mVideoSaveTime) {
        this.mVideoSaveTime = mVideoSaveTime;
    }

    public int getmVideoCacheStatus() {
        return mVideoCacheStatus;
    }

    public void setmVideoCacheStatus(int mVideoCacheStatus) {
        this.mVideoCacheStatus = mVideoCacheStatus;
    }
}
