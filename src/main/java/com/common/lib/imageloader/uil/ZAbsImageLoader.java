package com.common.lib.imageloader.uil;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal Image Loader的初始化和三种显示方式：普通、圆形、圆角
 */
public abstract class ZAbsImageLoader {
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions normalDisplayImageOptions;
    protected DisplayImageOptions circleDisplayImageOptions;
    protected DisplayImageOptions roundDisplayImageOptions;
    /**
     * The rounded options' displayer; each rounded load clones the options with its own corner.
     */
    protected ZRoundRectDisplay mRoundRectDisplay = new ZRoundRectDisplay();

    public ZAbsImageLoader(Context context) {
        mImageLoader = ImageLoader.getInstance();
        if (!mImageLoader.isInited()) {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        normalDisplayImageOptions = options().build();
        circleDisplayImageOptions = options().displayer(new CircleBitmapDisplayer()).build();
        roundDisplayImageOptions = options().displayer(mRoundRectDisplay).build();
    }

    private DisplayImageOptions.Builder options() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 本地图片加上file://，网络地址不变
     */
    protected String getLoadType(String url, ZIImageLoader.LoadType loadType) {
        if (url != null && loadType == ZIImageLoader.LoadType.LOADING_LOCAL && !url.contains("://")) {
            return "file://" + url;
        }
        return url;
    }

    /**
     * 圆角显示，角度可变
     */
    public static class ZRoundRectDisplay implements BitmapDisplayer {
        private int mRound;

        public void setRound(int round) {
            mRound = round;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            new RoundedBitmapDisplayer(mRound).display(bitmap, imageAware, loadedFrom);
        }
    }
}
