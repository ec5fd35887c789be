/*
 * Shows a bitmap scaled by mScale, framed by a margin of mControllerRadius on every side, and lets
 * the user resize it by dragging the round handle at the bottom-right corner. onMeasure sizes the
 * view from the bitmap size times the scale, and onDraw stretches the bitmap into the inner rect.
 * A drag that starts on the handle sets the scale from the ratio of the current finger distance to
 * the finger distance at touch-down, both measured from the bitmap's top-left corner on screen. It
 * then re-measures the view. Touches are handled only while the controller is shown and a bitmap
 * is set.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 水印贴纸：显示水印图；显示控制点时画出边框和右下角的缩放点，拖动缩放点可缩放水印。
 */
public class ZStickerView extends View {

    /**
     * Limits applied to the scale during a drag, so the bitmap stays between 0.3 and 3 times its
     * own size.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 3f;

    private Bitmap mWaterMark;
    /**
     * Multiplier applied to the bitmap's pixel size. setWaterMark resets it to 1.
     */
    private float mScale = 1f;
    private boolean mShowDrawController = true;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mControllerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Serves both as the handle radius and as the margin around the bitmap, so the handle circle
     * drawn on the bitmap's corner fits inside the view.
     */
    private int mControllerRadius;

    private boolean mScaling;
    /**
     * Finger distance and scale captured at touch-down. Every move computes the new scale relative
     * to these values.
     */
    private float mDownDistance;
    private float mDownScale;

    public ZStickerView(Context context) {
        this(context, null);
    }

    public ZStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControllerRadius = ZScreenUtil.dp2px(8);
        mControllerPaint.setColor(0xffffffff);
        mControllerPaint.setStrokeWidth(Math.max(1, ZScreenUtil.dp2px(1)));
    }

    public void setWaterMark(Bitmap bitmap) {
        mWaterMark = bitmap;
        mScale = 1f;
        requestLayout();
        invalidate();
    }

    public void setShowDrawController(boolean show) {
        mShowDrawController = show;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 200x100 bitmap at scale 1.5 with a 24px radius asks for 348x198. That is
        // 300 plus 48, and 150 plus 48.
        int w = mWaterMark == null ? 0 : (int) (mWaterMark.getWidth() * mScale);
        int h = mWaterMark == null ? 0 : (int) (mWaterMark.getHeight() * mScale);
        // 四周留出控制点半径，缩放点画在图的右下角
        setMeasuredDimension(resolveSize(w + mControllerRadius * 2, widthMeasureSpec),
                resolveSize(h + mControllerRadius * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mWaterMark == null) {
            return;
        }
        // The bitmap is stretched to fill whatever size the parent actually gave. If resolveSize
        // returned less than requested, the image is squeezed rather than cropped.
        mRect.set(mControllerRadius, mControllerRadius, getWidth() - mControllerRadius, getHeight() - mControllerRadius);
        canvas.drawBitmap(mWaterMark, null, mRect, mBitmapPaint);
        if (mShowDrawController) {
            mControllerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(mRect, mControllerPaint);
            mControllerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mRect.right, mRect.bottom, mControllerRadius, mControllerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShowDrawController || mWaterMark == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle centre is (width - r, height - r), the same point as mRect.right and
                // mRect.bottom in onDraw.
                float dx = event.getX() - (getWidth() - mControllerRadius);
                float dy = event.getY() - (getHeight() - mControllerRadius);
                // The hit area has twice the handle radius: the squared distance is compared with
                // (2r)². With r = 24, a touch within 48px of the centre starts scaling.
                mScaling = dx * dx + dy * dy <= 4 * mControllerRadius * mControllerRadius;
                if (mScaling) {
                    // Raw screen coordinates are used because the view resizes during the drag,
                    // which would shift local coordinates under the finger.
                    mDownDistance = distance(event.getRawX(), event.getRawY());
                    mDownScale = mScale;
                    // Stops the parent from taking the gesture over (for example, to scroll) while
                    // the handle is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // The positive check keeps the division below from running with a zero down
                // distance.
                if (mScaling && mDownDistance > 0) {
                    // For example, with down scale 1 and down distance 200, a current distance of
                    // 300 gives 1.5. The result is then clamped to 0.3 to 3.
                    float scale = mDownScale * distance(event.getRawX(), event.getRawY()) / mDownDistance;
                    mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    requestLayout();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScaling) {
                    mScaling = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 触点到贴纸左上角（屏幕坐标）的距离
     */
    private float distance(float rawX, float rawY) {
        // The screen position is read on every call, so the distance follows the view wherever it
        // currently sits.
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = rawX - location[0] - mControllerRadius;
        float y = rawY - location[1] - mControllerRadius;
        return (float) Math.sqrt(x * x + y * y);
    }
}
