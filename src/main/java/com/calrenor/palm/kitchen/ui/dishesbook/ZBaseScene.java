/*
 * Serves as the base for index scene widgets. It holds the context plus an image loader, a banner
 * helper and a statistics service, each obtained from ZFactoryImpl, and gives subclasses two
 * helpers to use while binding. jump sends a link and title through one reusable ZComBanner to the
 * banner helper. loadImage waits until an ImageView has a measured size, then requests the URL
 * with a size suffix built by ZBitmapUtil.cropImg.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.banner.ZBannerHelper;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

public abstract class ZBaseScene {

    public Context context;
    public ZIImageLoader imageLoader;
    public ZBannerHelper bannerHelper;
    /**
     * Each scene has one banner object, and every jump overwrites its link and title instead of
     * creating a new one.
     */
    public ZComBanner banner = new ZComBanner();
    public ZIStatistical statistical;

    public ZBaseScene(Context context) {
        this.context = context;
        imageLoader = ZFactoryImpl.newInstance().getImageLoader();
        bannerHelper = ZFactoryImpl.newInstance().getBannerHelper();
        statistical = ZFactoryImpl.newInstance().getStatistical();
    }


    public void jump(String link, String title) {
        // A null or empty link does nothing, so callers can pass links from data without checking
        // them first.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        banner.setBanner_link(link);
        banner.setBanner_title(title);
        bannerHelper.doJump(context, banner);

    }


    public void loadImage(final String url, final ImageView imageView) {
        // The listener removes itself on its first pre-draw, so it runs once, when the view has
        // already been measured.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                String tag = (String) imageView.getTag();
                // The tag stores the last URL plus size suffix requested for this view. If the
                // same URL at the same size was already requested, nothing is cleared or reloaded.
                // Returning true in either case lets the frame draw.
                if ((url + ZBitmapUtil.cropImg(imageView.getMeasuredWidth(), imageView.getMeasuredHeight())).equals(tag)) {
                    return true;
                }
                imageView.setImageBitmap(null);
                imageLoader.loadNormalImage(url + ZBitmapUtil.cropImg(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()), imageView);
                imageView.setTag(url + ZBitmapUtil.cropImg(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()));
                return true;
            }
        });
    }
}
