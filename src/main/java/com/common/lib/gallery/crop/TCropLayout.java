/*
 * Builds its two children in code, the zoomable image and the border overlay, both filling the
 * layout. Padding and border width default to dp counts converted to pixels; values set in XML
 * attributes replace them, and the final values are pushed into both children.
 */
package com.common.lib.gallery.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.common.lib.gallery.R;

/**
 * Custom layout containing a TCropZoomImageView and TCropBorderView.
 * Automatically loads all required properties from an xml resource file.
 * Also provides a clip() method that returns a Bitmap clipped from inside
 * the TCropBorderView.
 */
public class TCropLayout extends RelativeLayout {

    public  final static String GLOBAL_NS = "http://schemas.android.com/apk/res/android";
    public  final static String LOCAL_NS  = "http://schemas.polites.com/android";

    /**
     * Starts as a dp count and becomes pixels in the constructor, e.g. 20 dp at density 3 gives 60
     * px.
     */
    private int               mHorizontalPadding  = 20;

    private int               borderWidth       = 1;
    private int               borderColor       = Color.WHITE;
    /**
     * Alpha 0xAA is 170 of 255, so the default is black at about 67 percent opacity.
     */
    private int               borderBackground  = 0xAA000000;

    private TCropZoomImageView  mZoomImageView;
    private TCropBorderView     mTCropBorderView;

    public TCropLayout(Context context) {
        this(context, null);
    }

    public TCropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCropLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mZoomImageView = new TCropZoomImageView(context);
        mTCropBorderView = new TCropBorderView(context);

        RelativeLayout.LayoutParams imageParams = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT
        );

        addView(mZoomImageView, imageParams);
        // Added second, so the border overlay is drawn above the image.
        addView(mTCropBorderView, imageParams);

        // Converted before the attributes are read because the converted pixel value is the
        // fallback when no attribute is set.
        mHorizontalPadding = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mHorizontalPadding,
                getResources().getDisplayMetrics()
        );

        borderWidth = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                borderWidth,
                getResources().getDisplayMetrics()
        );

        // attrs is null when built through the one-argument constructor; then each lookup returns
        // its fallback.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCropLayout);
        mHorizontalPadding = a.getDimensionPixelSize(
                R.styleable.TCropLayout_lib_horizontalPadding,
                mHorizontalPadding
        );

        borderWidth = a.getDimensionPixelSize(
                R.styleable.TCropLayout_lib_borderWidth,
                borderWidth
        );

        borderColor = a.getColor(
                R.styleable.TCropLayout_lib_borderColor,
                borderColor
        );

        borderBackground = a.getColor(
                R.styleable.TCropLayout_lib_borderBackground,
                borderBackground
        );

        // Recycled only after every attribute has been read, since the array cannot be used
        // afterwards.
        a.recycle();

        // Both children get the same padding; setHorizontalPadding below updates both in the same
        // way later.
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mTCropBorderView.setHorizontalPadding(mHorizontalPadding);
        mTCropBorderView.setBorderColor(borderColor);
        mTCropBorderView.setBorderBackground(borderBackground);
        mTCropBorderView.setBorderWidth(borderWidth);
    }

    public TCropZoomImageView getZoomImageView() {
        return mZoomImageView;
    }

    /**
     * Takes pixels as given, with no dp conversion, unlike the default set in the constructor.
     */
    public void setHorizontalPadding(int paddingPixels) {
        this.mHorizontalPadding = paddingPixels;
        mTCropBorderView.setHorizontalPadding(paddingPixels);
        mZoomImageView.setHorizontalPadding(paddingPixels);
    }

    /**
     * Return a clipped image based on the current position of the border
     * and scale of the image.
     */
    public Bitmap clip() {
        // The image view produces the bitmap, so the result follows its current zoom and position.
        return mZoomImageView.clip();
    }

}
