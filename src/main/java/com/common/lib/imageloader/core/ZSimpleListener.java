package com.common.lib.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载监听的简单实现
 */
public class ZSimpleListener implements ZImageLoadListener {
    /**
     * All handlers are empty, so subclasses override only the events they need.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {

    }
}
