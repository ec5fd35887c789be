package com.common.lib.imageloader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

/**
 * 图片加载接口，ZUILImpl为Universal Image Loader实现
 */
public interface ZIImageLoader {

    /**
     * 图片来源：网络地址或本地文件路径
     */
    enum LoadType {
        LOADING_NET, LOADING_LOCAL
    }

    void loadNormalImage(String url, ImageView loadView);

    void loadNormalImage(String url, ImageView loadView, LoadType loadType);

    void loadNormalImageWithSize(String url, ImageSize size, ZImageLoadListener iLoadingListener);

    void loadNormalImage(String url, ImageView loadView, ZImageLoadListener iLoadingListener);

    void loadNormalImage(String url, ImageView loadView, ZImageLoadListener iLoadingListener, LoadType loadType);

    /**
     * 加载圆形图片
     */
    void loadCircleImage(String url, ImageView loadView);

    void loadCircleImage(String url, ImageView loadView, ZImageLoadListener iLoadingListener);

    void loadCircleImage(String url, ImageView loadView, LoadType loadType);

    void loadCircleImage(String url, ImageView loadView, ZImageLoadListener iLoadingListener, LoadType loadType);

    /**
     * 按角度加载图片：0 普通图片，360 圆形图片，其他为圆角图片
     */
    void loadImage(String url, ImageView loadView, int iAngle);

    void loadImage(String url, ImageView loadView, int iAngle, ZImageLoadListener iLoadingListener);

    void loadImage(String url, ImageView loadView, int iAngle, LoadType loadType);

    void loadImage(String url, ImageSize imageSize, ZImageLoadListener iLoadingListener, LoadType loadType);

    void loadImage(String url, ImageView loadView, int iAngle, ZImageLoadListener iLoadingListener, LoadType loadType);

    /**
     * 获取已缓存的图片文件，没有缓存返回null
     */
    File getImageFile(String imageUri);
}
