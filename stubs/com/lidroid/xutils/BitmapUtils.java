// Working replacement of xUtils 2 (com.lidroid.xutils) for this build, with the called members only.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads images into views through universal-image-loader, set up with its default config if the app has not set it up. */
public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void display(ImageView container, String uri) {
        loader().displayImage(uri, container);
    }

    public void displayImage(String uri, ImageView container) {
        loader().displayImage(uri, container);
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (BitmapUtils.class) {
            if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }
}
