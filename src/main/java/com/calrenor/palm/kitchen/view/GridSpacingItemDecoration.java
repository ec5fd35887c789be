/*
 * Gives each grid item offsets so that the columns share the spacing evenly. Column and row come
 * from GridLayoutManager's span data when the item has grid layout params, and otherwise from the
 * adapter position and the fixed span count.
 */
package com.calrenor.palm.kitchen.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列与列、行与行之间留 spacing 像素；includeEdge 为 true 时四周也留。
 * 占满整行的项（如列表头、尾）不加间距。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column;
        int row;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Items spanning the full width get no offsets at all.
            if (lp.getSpanSize() >= mSpanCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            column = lp.getSpanIndex();
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            // The row comes from the span group index, which accounts for earlier items that span
            // several columns.
            row = manager.getSpanSizeLookup().getSpanGroupIndex(parent.getChildAdapterPosition(view), mSpanCount);
        } else {
            // Without grid params, every item is treated as one column wide.
            int position = parent.getChildAdapterPosition(view);
            column = position % mSpanCount;
            row = position / mSpanCount;
        }
        if (mIncludeEdge) {
            // With spacing 12 and 3 columns, the left/right offsets are 12/4, 8/8 and 4/12, so
            // every gap is 12 and each column gives up 16 pixels.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            outRect.top = row == 0 ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // The same example without edges gives left offsets 0, 4, 8 and right offsets 8, 4, 0,
            // so the gaps are 12 and the outer edges stay flush; bottom is never set.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            outRect.top = row > 0 ? mSpacing : 0;
        }
    }
}
