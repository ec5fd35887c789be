// Working replacement of the Aliyun VOD downloader: where downloads are saved and how many run at once.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    String downloadDir;
    int maxNums = 1;

    /** Kept for the caller; downloads here are not encrypted. */
    public void setSecretImagePath(String path) {
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }
}
