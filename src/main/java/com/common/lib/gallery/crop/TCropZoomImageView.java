/*
 * Keeps the image on one matrix, which starts at the smallest scale that covers the crop square,
 * centred in the view. The matrix is rebuilt whenever the drawable, the size or the padding
 * changes. Touch events feed a scale detector, which scales around the pinch focus within one to
 * four times that minimum, and a pan, which follows the average position of all fingers. After
 * every change, fixBounds shifts the image back so none of its edges enters the square. clip
 * renders the whole view into a bitmap and cuts the square out of it.
 */
package com.common.lib.gallery.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪用图片控件：可拖动、双指缩放，图片始终盖满中间的正方形裁剪区（左右留 horizontalPadding）。
 * clip 返回裁剪区内的图片。
 */
public class TCropZoomImageView extends ImageView {

    /**
     * Upper zoom bound, as a multiple of mMinScale.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    /**
     * Every gesture posts onto this matrix, and setImageMatrix is called after each change to
     * apply it.
     */
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private int mHorizontalPadding;
    /**
     * Scale at which the image just covers the square, and also the lower bound for pinching.
     */
    private float mMinScale;
    private float mLastX;
    private float mLastY;
    /**
     * Finger count in the previous event. A change re-anchors mLastX and mLastY, so adding or
     * lifting a finger does not jump the image by the shift in the centroid.
     */
    private int mLastPointerCount;

    public TCropZoomImageView(Context context) {
        this(context, null);
    }

    public TCropZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Example: min 0.5, scale 1.8 and factor 1.2 would give 2.16, which is above 2.0,
                // so the factor becomes 2.0 / 1.8 ≈ 1.11 and the scale lands exactly on the limit.
                if (scale * factor < mMinScale) {
                    factor = mMinScale / scale;
                } else if (scale * factor > mMinScale * MAX_SCALE_TIMES) {
                    factor = mMinScale * MAX_SCALE_TIMES / scale;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        reset();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /**
     * Reads only the X scale; the matrix only ever receives uniform scales and translations, so it
     * equals the Y scale.
     */
    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getCropRect() {
        float side = getWidth() - 2 * mHorizontalPadding;
        float top = (getHeight() - side) / 2f;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + side, top + side);
    }

    /**
     * 图片按盖满裁剪区缩放并居中
     */
    private void reset() {
        Drawable d = getDrawable();
        // Does nothing until there is a drawable with a positive size and the view has a width.
        // onSizeChanged calls it again once layout gives it one.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float side = getWidth() - 2 * mHorizontalPadding;
        // Taking the larger ratio makes the image's shorter side fill the square. Example: side
        // 1000 and image 4000 by 3000 give ratios 0.25 and 0.333, so the image becomes 1333 by
        // 1000 and is centred.
        mMinScale = Math.max(side / d.getIntrinsicWidth(), side / d.getIntrinsicHeight());
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mMinScale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * mMinScale) / 2f);
        setImageMatrix(mMatrix);
    }

    /**
     * 不让裁剪区露出图片以外的部分
     */
    private void fixBounds() {
        Drawable d = getDrawable();
        // Maps the drawable's bounds through the matrix to find where the image sits on screen.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        RectF crop = getCropRect();
        float dx = 0;
        float dy = 0;
        // Since the scale never drops below mMinScale, the image is at least as large as the
        // square, so pulling one edge in cannot open a gap at the other. Example: left edge at 60
        // with the square at 40 gives dx = -20.
        if (mRect.left > crop.left) {
            dx = crop.left - mRect.left;
        } else if (mRect.right < crop.right) {
            dx = crop.right - mRect.right;
        }
        if (mRect.top > crop.top) {
            dy = crop.top - mRect.top;
        } else if (mRect.bottom < crop.bottom) {
            dy = crop.bottom - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, fixBounds would have no bounds to map, so touches go to the default
        // handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, and the same move events also run the pan below, so
        // a pinch also drags by the shift of the centroid.
        mScaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Centroid of all fingers, which is the point the pan follows.
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastPointerCount = count;
            mLastX = x;
            mLastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                fixBounds();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to zero makes the next down re-anchor, even though it also has one
                // finger.
                mLastPointerCount = 0;
                break;
        }
        // Consumes the whole gesture whenever there is a drawable.
        return true;
    }

    /**
     * 裁剪区内的图片
     */
    public Bitmap clip() {
        // Captures the view as shown, at least 1 by 1 so createBitmap never gets a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        RectF crop = getCropRect();
        int side = Math.max(1, (int) crop.width());
        int top = Math.max(0, (int) crop.top);
        // Keeps the cut inside the bitmap, shrinking the side when the square would run past the
        // right or bottom edge. Example: view 1080 by 900 with padding 40 gives side 1000 and top
        // -50, which is clamped to 0, and then side = min(1000, 1040, 900) = 900.
        side = Math.min(side, Math.min(bitmap.getWidth() - mHorizontalPadding, bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, top, Math.max(1, side), Math.max(1, side));
    }
}
