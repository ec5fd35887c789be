// Plain stand-in of the ad SDK (com.evnotor): an image view for ad images. Ads are not served, so every
// image load is reported as failed to the download listener.
package com.evnotor.ubk.sdk.base.net.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

import com.evnotor.ubk.sdk.base.net.volley.VolleyError;

public class NetworkImageView extends ImageView {

    public interface ImageDownFinishListener {
        void onResponse(Boolean response);

        void onErrorResponse(VolleyError error);
    }

    private ImageDownFinishListener mImageDownFinish;

    public NetworkImageView(Context context) {
        super(context);
    }

    public void setmImageDownFinish(ImageDownFinishListener listener) {
        mImageDownFinish = listener;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (mImageDownFinish != null) {
            mImageDownFinish.onErrorResponse(new VolleyError("ads are not available"));
        }
    }
}
