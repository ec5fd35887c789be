/*
 * RecyclerView decoration that reserves a gap after every item except the last, then paints that
 * gap with a solid colour. The gap is below each item for the vertical orientation and to its
 * right otherwise. getItemOffsets sizes the gap and onDraw fills it, and both decide "last"
 * through isLast.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：orientation 取 LinearLayoutManager.VERTICAL(1) 时画在每项下方，
 * HORIZONTAL(0) 时画在每项右侧；最后一项后不画。
 */
public class ZDividerItem extends RecyclerView.ItemDecoration {

    /**
     * Compared only against LinearLayoutManager.VERTICAL; any other value takes the horizontal
     * branch.
     */
    private int mOrientation;
    /**
     * Gap thickness in pixels, used by both the offsets and the drawing.
     */
    private int mDividerSize = 1;
    private Paint mPaint;

    public ZDividerItem(Context context, int orientation) {
        mOrientation = orientation;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffe5e5e5);
    }

    public void setDividerSize(int size) {
        mDividerSize = size;
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Last means the final adapter position. With no adapter, every view counts as last, so no
     * gaps or lines appear.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets a zero inset so no divider trails the list.
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    /**
     * Each divider is placed past the child's margin and shifted by its translation, so lines
     * follow items while they animate. The lines span the parent's area inside its padding.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
