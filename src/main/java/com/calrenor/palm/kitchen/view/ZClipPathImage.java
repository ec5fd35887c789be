/*
 * Clips an image to a rectangle whose four corners each have their own radius, drawing each corner
 * as a quadratic curve. onLayout records the view size, and onDraw builds the clip path from it
 * before the image itself is drawn, so the image shows only inside the shape. By default the top
 * two corners use a 10 px radius and the bottom corners stay square.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪图片的四个角
 */

public class ZClipPathImage extends AppCompatImageView {
	float width;
	float height;

	private int leftTopRadius = 10;
	private int rightTopRadius = 10;
	private int leftBottomRadius = 0;
	private int rightBottomRadius = 0;
	private int maxXRadius = 10;
	private int maxYRadius = 10;

	public void setBorderRadius(int leftTopRadius, int rightTopRadius, int leftBottomRadius, int rightBottomRadius) {
		this.leftTopRadius = leftTopRadius;
		this.rightTopRadius = rightTopRadius;
		this.leftBottomRadius = leftBottomRadius;
		this.rightBottomRadius = rightBottomRadius;
		// Both maxima take the largest of the four radii. The clip is built only when the view is
		// larger than that radius in both directions. New radii take effect on the next onDraw.
		maxYRadius = maxXRadius = Math.max(Math.max(leftTopRadius, rightTopRadius),
				Math.max(leftBottomRadius, rightBottomRadius));
	}

	public ZClipPathImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 低于18的版本使用clipPath需要软件绘制
		if (Build.VERSION.SDK_INT < 18) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public ZClipPathImage(Context context) {
		this(context, null);
	}

	public ZClipPathImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = getWidth();
		height = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		roundedCornersPath(canvas, leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius);
		super.onDraw(canvas);
	}

	/**
	 * 圆角矩形，包括四个圆心角可调
	 */
	private void roundedCornersPath(Canvas canvas, int leftTopRadius, int rightTopRadius, int leftBottomRadius,
			int rightBottomRadius) {
		// A view no wider or no taller than the largest radius is drawn unclipped.
		if (width > maxXRadius && height > maxYRadius) {
			Path path = new Path();
			// 左上角
			if (leftTopRadius > 0)
				path.moveTo(leftTopRadius, 0);
			else
				path.moveTo(0, 0);

			if (rightTopRadius > 0) {
				// With a width of 200 and a radius of 10, the top edge runs to x 190 and then
				// curves down to (200, 10), with its control point at the corner (200, 0).
				path.lineTo(width - rightTopRadius, 0);
				// 右上角
				path.quadTo(width, 0, width, rightTopRadius);
			} else
				path.lineTo(width, 0);

			if (rightBottomRadius > 0) {
				path.lineTo(width, height - rightBottomRadius);
				// 右下角
				path.quadTo(width, height, width - rightBottomRadius, height);
			} else
				path.lineTo(width, height);

			if (leftBottomRadius > 0) {
				path.lineTo(leftBottomRadius, height);
				// 左下角
				path.quadTo(0, height, 0, height - leftBottomRadius);
			} else
				path.lineTo(0, height);

			if (leftTopRadius > 0) {
				path.lineTo(0, leftTopRadius);
				path.quadTo(0, 0, leftTopRadius, 0);
			} else
				path.lineTo(0, 0);
			// Adds anti-aliasing and bitmap filtering to every paint used on this canvas
			// afterwards.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(path);
		}
	}
}
