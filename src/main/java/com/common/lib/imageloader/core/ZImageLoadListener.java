package com.common.lib.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载监听
 *
 * @see ZSimpleListener 空实现，只覆写需要的事件
 */
public interface ZImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
