package com.calrenor.palm.kitchen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.lib.imageloader.uil.ZUILImpl;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * The old screens' picture loader: the app's universal-image-loader one, with the calls under the
 * names the old screens use. One instance serves the whole app.
 */
public class ImageLoader extends ZUILImpl {
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		super(context.getApplicationContext());
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void displayImage(String url, ImageView view) {
		loadNormalImage(url, view);
	}

	/** A user's picture, shown round. */
	public void displayPortrait(String url, ImageView view) {
		loadCircleImage(url, view);
	}

	/** Shown at the given size. */
	public void loadImage(String url, ImageView view, int height, int width) {
		if (!TextUtils.isEmpty(url)) {
			mImageLoader.displayImage(url, new ImageViewAware(view), normalDisplayImageOptions,
					new ImageSize(width, height), null, null);
		}
	}

	/** Fetches a picture into the cache ahead of showing it. */
	public void preloadImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			mImageLoader.loadImage(url, normalDisplayImageOptions, null);
		}
	}

	/** The picture itself, fetched on the calling thread; null when it can't be had. */
	public Bitmap getBitmap(String url) {
		return TextUtils.isEmpty(url) ? null : mImageLoader.loadImageSync(url, normalDisplayImageOptions);
	}
}
