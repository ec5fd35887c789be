package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.util.ImageLoader;

/**
 * A picture that shows the image at a url.
 */
public class RemoteImageView extends ImageView {
	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		ImageLoader.getInstance(getContext()).displayImage(url, this);
	}
}
