/*
 * Callbacks that ZDownloadBasic.download() makes for start, each progress tick, completion and an
 * already-finished download.
 */
package com.calrenor.palm.kitchen.videocache;

public interface ZOnDownloadListener {
    void onDownloadStart(String[] mUrl, float v);

    void onDownloadProgress(String[] mUrl, int currentSize, float progress);

    void onDownloadComplete(String[] mUrl);

    void onHasDownload(String[] mUrl);
}
