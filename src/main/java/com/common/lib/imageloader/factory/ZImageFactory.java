package com.common.lib.imageloader.factory;

import android.content.Context;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.uil.ZUILImpl;

/**
 * 图片加载器工厂
 */
public class ZImageFactory {
    private static final ZImageFactory INS = new ZImageFactory();
    private ZIImageLoader mImageLoader;

    private ZImageFactory() {
    }

    public static ZImageFactory getImageFactory() {
        return INS;
    }

    /**
     * One loader serves the whole app; the context is only used the first time.
     */
    public synchronized ZIImageLoader getImageLoader(Context context) {
        if (mImageLoader == null) {
            mImageLoader = new ZUILImpl(context);
        }
        return mImageLoader;
    }
}
