/*
 * Frame that shows a network banner image with a close button in its top-right corner. Callers set
 * the ad info, the image loader and an optional size and listeners, then call refresh, which
 * starts the banner download and rebuilds the two children. A successful download loads the close
 * icon and makes the frame visible. A failed one reports false to the AdBannerLayoutListener.
 * Clicks on either image are passed to the listener set with setListener.
 */
package com.evnotor.ubk.sdk.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnotor.ubk.sdk.constant.AdConstants;
import com.evnotor.ubk.sdk.util.DensityUtil;
import com.evnotor.ubk.sdk.util.LogUtil;
import com.evnotor.ubk.sdk.base.net.volley.VolleyError;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.ImageLoader;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.NetworkImageView;
import com.evnotor.ubk.sdk.base.net.volley.toolbox.NetworkImageView.ImageDownFinishListener;
import com.evnotor.ubk.sdk.core.bean.AdInfoBean;

public class AdBannerLayout extends FrameLayout implements View.OnClickListener, ImageDownFinishListener {

	/**
	 * View ids that refresh gives the banner and close images, so onClick can tell them apart.
	 */
	public static final int BannerId = 10;
	public static final int CloseId = 11;

	private Context mContext = null;

	private NetworkImageView mBanner = null;
	private NetworkImageView mCloseBtn = null;
	private AdInfoBean mAdInfo = null;
	private ImageLoader mImageLoader = null;
	private int mImgWidth;
	private int mImgHeight;
	private OnClickListener mListener = null;
	private AdBannerLayoutListener mAdBannerListener;

	public AdBannerLayout(Context context) {
		super(context);
		init(context);
	}

	public AdBannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AdBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both image views are created once here and are attached to the frame only by refresh.
	 */
	private void init(Context context) {
		this.mContext = context;
		mBanner = new NetworkImageView(mContext);
		mCloseBtn = new NetworkImageView(mContext);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void hidden() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case BannerId :

				break;
			case CloseId :

				break;
			default :

		}
		// Every click on either child is passed on whenever an outside listener has been set.
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.d("AdBannerLayout", "AdBannerLayout --> load image fail");
		if (mAdBannerListener != null) {
			mAdBannerListener.callBack(false);
		}
	}

	@Override
	public void onResponse(Boolean response) {
		// Runs once the banner image has downloaded: the close icon is requested only at this
		// point, and the frame becomes visible.
		mCloseBtn.setImageUrl(AdConstants.closeImage, mImageLoader);
		show();
	}

	/**
	 * Hides the frame and detaches both images; a later refresh adds them again.
	 */
	public void recyle() {
		hidden();
		removeAllViews();
	}

	public void refresh() {
		mBanner.setmImageDownFinish(this);
		// mAdInfo and mImageLoader must be set before this call.
		mBanner.setImageUrl(mAdInfo.getAd_url(), mImageLoader);

		int width = 0;
		// A zero dimension means wrap content; any other value is used as pixels. Example:
		// setLayoutParams(0, 300) gives a wrap-content width and a 300 px height.
		if (mImgWidth == 0) {
			width = LayoutParams.WRAP_CONTENT;
		} else {
			width = mImgWidth;
		}

		int height = 0;
		if (mImgHeight == 0) {
			height = LayoutParams.WRAP_CONTENT;
		} else {
			height = mImgHeight;
		}

		LayoutParams params = new LayoutParams(width, height);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mBanner.setLayoutParams(params);
		mBanner.setOnClickListener(this);
		mBanner.setId(BannerId);
		mBanner.setScaleType(ImageView.ScaleType.FIT_XY);

		mCloseBtn.setOnClickListener(this);
		mCloseBtn.setId(CloseId);
		// 36 dp is converted to pixels for the device density, so the close button keeps the same
		// physical size on each screen.
		FrameLayout.LayoutParams closeBtnParams = new LayoutParams(DensityUtil.dip2px(mContext, 36), DensityUtil.dip2px(mContext, 36));
		closeBtnParams.gravity = Gravity.RIGHT | Gravity.TOP;
		mCloseBtn.setLayoutParams(closeBtnParams);

		// Old children are removed first, so repeated refresh calls never stack duplicate views.
		removeAllViews();
		addView(mBanner);
		addView(mCloseBtn);
	}

	public void setAdInfoBean(AdInfoBean mAdInfo) {
		this.mAdInfo = mAdInfo;
	}

	public void setImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}

	public void setmAdBannerListener(AdBannerLayoutListener mAdBannerListener) {
		this.mAdBannerListener = mAdBannerListener;
	}

	/**
	 * 设置参数
	 */
	public void setLayoutParams(int imgWidth, int imgHeight) {
		// The values are only stored here; they take effect on the next refresh, where 0 means
		// wrap content.
		this.mImgWidth = imgWidth;
		this.mImgHeight = imgHeight;
	}

	/**
	 * @param listener
	 *            要设置的 listener
	 */
	public void setListener(OnClickListener listener) {
		this.mListener = listener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
