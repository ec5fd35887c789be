/*
 * Commands a download service accepts, each keyed by a URL array.
 */
package com.calrenor.palm.kitchen.videocache;

public interface ZIDownload {
    void startDownload(String[] urlArray);

    void pauseDownload(String[] urlArray);

    void cancelDownload(String[] urlArray);

    void stopAll();
}
