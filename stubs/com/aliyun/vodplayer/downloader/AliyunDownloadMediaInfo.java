// Working replacement of the Aliyun VOD downloader: one video being downloaded and how far it got.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    public enum Status {
        Start, Complete
    }

    final String vid;
    final String quality;
    final String format;
    String savePath;
    int progress;
    long size;
    long duration;
    Status status;

    AliyunDownloadMediaInfo(String vid, String quality, String format) {
        this.vid = vid;
        this.quality = quality;
        this.format = format;
    }

    public String getVid() {
        return vid;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Percent done, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    /** Milliseconds, 0 when the file does not tell. */
    public long getDuration() {
        return duration;
    }

    public Status getStatus() {
        return status;
    }
}
