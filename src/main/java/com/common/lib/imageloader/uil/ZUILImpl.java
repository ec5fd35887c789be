/*
 * Routes image loads to the inherited mImageLoader from Universal Image Loader, using one of three
 * option sets from the base class: normalDisplayImageOptions, circleDisplayImageOptions, or a
 * per-call copy of roundDisplayImageOptions with its own round-rect displayer. Each overload that
 * takes a LoadType first passes the url through getLoadType and then calls the matching plain
 * overload. loadImage picks the shape from an angle value. Overloads with a ZImageLoadListener
 * wrap it in the library's loading and progress listeners and drop FailReason on failure.
 * getImageFile reads the same loader's disk cache.
 */
package com.common.lib.imageloader.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.core.ZImageLoadListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class ZUILImpl extends ZAbsImageLoader implements ZIImageLoader {

    public ZUILImpl(Context context) {
        super(context);
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     */
    public void loadNormalImage(String url, ImageView loadView) {
        // A null or empty url returns before displayImage, so the ImageView is left exactly as it
        // was.
        if (!TextUtils.isEmpty(url)) {
            mImageLoader.displayImage(url, loadView, normalDisplayImageOptions);
        }
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     * @param loadType
     */
    public void loadNormalImage(String url, ImageView loadView, LoadType loadType) {
        if (!TextUtils.isEmpty(url)) {
            // The converted url is checked for emptiness again inside the two-argument overload,
            // so an empty result from getLoadType is also skipped.
            loadNormalImage(getLoadType(url, loadType), loadView);
        }
    }


    /**
     * Loads at the requested size without any view, using the normal option set. Unlike the
     * display overloads, no callback checks iLoadingListener for null, so callers must always pass
     * one. The url also goes to loadImage without an empty check.
     */
    public void loadNormalImageWithSize(String url, ImageSize size, final ZImageLoadListener iLoadingListener) {
        mImageLoader.loadImage(url, size, normalDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                iLoadingListener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Only the fact of failure reaches the caller, because ZImageLoadListener has no
                // parameter for FailReason.
                iLoadingListener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                iLoadingListener.onLoadingCancelled(imageUri, view);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                iLoadingListener.onProgressUpdate(imageUri, view, current, total);
            }
        });
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     * @param iLoadingListener
     */
    public void loadNormalImage(String url, ImageView loadView, final ZImageLoadListener iLoadingListener) {
        // The url reaches displayImage without an empty check. iLoadingListener may be null,
        // because each callback below tests it before forwarding.
        mImageLoader.displayImage(url, loadView, normalDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingFailed(imageUri, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingCancelled(imageUri, view);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (null != iLoadingListener) {
                    iLoadingListener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     * @param iLoadingListener
     * @param loadType
     */
    public void loadNormalImage(String url, ImageView loadView, final ZImageLoadListener iLoadingListener, LoadType loadType) {
        // No empty check happens here or in the overload it calls, so the converted url is always
        // handed to displayImage.
        loadNormalImage(getLoadType(url, loadType), loadView, iLoadingListener);
    }

    /**
     * 供外界调用
     * 加载圆形图片
     *
     * @param url
     * @param loadView
     */
    public void loadCircleImage(String url, ImageView loadView) {
        if (!TextUtils.isEmpty(url)) {
            // This is the same path as the normal overload, but with circleDisplayImageOptions, so
            // only the displayer and other settings in that option set differ.
            mImageLoader.displayImage(url, loadView, circleDisplayImageOptions);
        }
    }


    /**
     * 供外界调用
     * 加载圆形图片
     *
     * @param url
     * @param loadView
     * @param iLoadingListener
     */
    public void loadCircleImage(String url, ImageView loadView, final ZImageLoadListener iLoadingListener) {
        // This mirrors the normal listener overload with circle options. The url is not checked,
        // and a null listener is allowed.
        mImageLoader.displayImage(url, loadView,
                circleDisplayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (null != iLoadingListener) {
                            iLoadingListener.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (null != iLoadingListener) {
                            iLoadingListener.onLoadingFailed(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (null != iLoadingListener) {
                            iLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (null != iLoadingListener) {
                            iLoadingListener.onLoadingCancelled(imageUri, view);
                        }
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        if (null != iLoadingListener) {
                            iLoadingListener.onProgressUpdate(imageUri, view, current, total);
                        }
                    }
                });
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     * @param loadType
     */
    public void loadCircleImage(String url, ImageView loadView, LoadType loadType) {
        if (!TextUtils.isEmpty(url)) {
            loadCircleImage(getLoadType(url, loadType), loadView);
        }
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     * @param iLoadingListener
     * @param loadType
     */
    public void loadCircleImage(String url, ImageView loadView,
                                final ZImageLoadListener iLoadingListener, LoadType loadType) {
        // The listener overload has no empty check, unlike the three-argument LoadType overload
        // above.
        loadCircleImage(getLoadType(url, loadType), loadView, iLoadingListener);
    }

    /**
     * 按角度加载图片
     *
     * @param url
     * @param loadView
     * @param iAngle   0 加载普通图片，360 加载圆形图片，其他为圆角图片
     */
    public void loadImage(final String url, ImageView loadView, int iAngle) {
        // iAngle picks the shape. For example, 0 gives the normal load, 360 gives the circle load,
        // and 12 gives a rounded load with setRound(12). Any other value, including negatives or
        // values above 360, also goes to the rounded path.
        if (!TextUtils.isEmpty(url)) {
            if (iAngle == 0) {
                loadNormalImage(url, loadView);
            } else if (iAngle == 360) {
                loadCircleImage(url, loadView);
            } else {
                loadAngleImage(url, loadView, iAngle);
            }
        }
    }

    /**
     * @param url
     * @param loadView
     * @param iAngle
     * @param iLoadingListener
     */
    public void loadImage(final String url, final ImageView loadView, final int iAngle,
                          final ZImageLoadListener iLoadingListener) {
        // This uses the same angle routing as the three-argument version, but without the
        // empty-url check, because each target overload decides for itself.
        if (iAngle == 0) {
            loadNormalImage(url, loadView, iLoadingListener);
        } else if (iAngle == 360) {
            loadCircleImage(url, loadView, iLoadingListener);
        } else {
            loadAngleImage(url, loadView, iAngle, iLoadingListener);
        }
    }

    /**
     * 供外界调用
     *
     * @param url
     * @param loadView
     * @param iAngle
     * @param loadType
     */
    public void loadImage(String url, ImageView loadView, int iAngle, LoadType loadType) {
        if (!TextUtils.isEmpty(url)) {
            loadImage(getLoadType(url, loadType), loadView, iAngle);
        }
    }

    /**
     * iAngle is not taken here, so sized loads always use the normal option set and never a circle
     * or rounded displayer.
     */
    public void loadImage(String url, ImageSize imageSize, final ZImageLoadListener iLoadingListener, LoadType loadType) {
        loadNormalImageWithSize(getLoadType(url, loadType), imageSize, iLoadingListener);
    }

    /**
     * @param url
     * @param loadView
     * @param iAngle
     * @param iLoadingListener
     * @param loadType
     */
    public void loadImage(String url, ImageView loadView, int iAngle,
                          final ZImageLoadListener iLoadingListener, LoadType loadType) {
        // Only the url is converted; the angle routing then happens in the four-argument
        // loadImage.
        loadImage(getLoadType(url, loadType), loadView, iAngle, iLoadingListener);
    }

    private void loadAngleImage(String url, ImageView loadView, int iAngle) {
        if (!TextUtils.isEmpty(url)) {
            // A null listener is passed on, which the four-argument version accepts because every
            // callback null-checks it.
            loadAngleImage(url, loadView, iAngle, null);
        }
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param loadView
     * @param iAngle
     * @param iLoadingListener
     */
    private void loadAngleImage(final String url, final ImageView loadView, int iAngle, final ZImageLoadListener iLoadingListener) {
        // Each request draws with its own displayer, so a later load's corner doesn't change it.
        ZRoundRectDisplay roundRectDisplay = new ZRoundRectDisplay();
        roundRectDisplay.setRound(iAngle);
        // The builder starts as a copy of roundDisplayImageOptions and replaces only the
        // displayer, so the other settings of that set still apply while the shared set itself is
        // not rebuilt.
        mImageLoader.displayImage(url, loadView, new DisplayImageOptions.Builder().cloneFrom(roundDisplayImageOptions)
                .displayer(roundRectDisplay).build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingFailed(imageUri, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (null != iLoadingListener) {
                    iLoadingListener.onLoadingCancelled(imageUri, view);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (null != iLoadingListener) {
                    iLoadingListener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }


    public File getImageFile(String imageUri) {
        // The cache is looked up by the exact string given, so for LoadType loads the caller must
        // pass the url as converted by getLoadType, not the raw one.
        return mImageLoader.getDiskCache().get(imageUri);
    }
}
