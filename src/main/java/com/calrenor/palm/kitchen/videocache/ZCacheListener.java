package com.calrenor.palm.kitchen.videocache;

/**
 * Callback for startDownload. At most one of the two methods fires per call.
 */
public interface ZCacheListener {

    /**
     * cache has been done of the video
     * 缓存完成，处理添加到缓存表中和使用缓存
     */
    void onCached();

    /**
     * caching now, can add wait view or change text of download btn
     * 正在缓存中， 处理等待界面显示或改变下载按钮文字
     */
    void onCaching();
}
