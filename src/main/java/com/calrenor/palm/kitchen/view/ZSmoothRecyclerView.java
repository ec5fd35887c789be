/*
 * A RecyclerView that swallows move events when a horizontal drag would pull past either end of
 * its list, so neither it nor its children react. Each move compares X with the previous event and
 * checks, through the LinearLayoutManager, whether the first or last item is fully visible. Any
 * other layout manager makes that cast throw.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZSmoothRecyclerView extends RecyclerView {

    private int mScrollPointerId = -1;

    private float mLastTouchX;
    private float mLastTouchY;

    private void initView(Context context) {

    }

    public ZSmoothRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public ZSmoothRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZSmoothRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN :
            {
                mLastTouchX = MotionEventCompat.getX(ev, actionIndex);
                mLastTouchY = MotionEventCompat.getY(ev, actionIndex);
            }
                break;
            case MotionEvent.ACTION_MOVE:
            {
                // The index comes from getActionIndex, so the pointer used is the one at that
                // index of the move event.
                mScrollPointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                final int index = MotionEventCompat.findPointerIndex(ev, mScrollPointerId);
                final float x = MotionEventCompat.getX(ev, index);
                final float y = MotionEventCompat.getY(ev, index);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;
                // X is updated before the early return, so a consumed move still becomes the
                // baseline for the next dx.
                mLastTouchX = x;
                // consume horizontal moves past either end of the list
                if (dx > 0 && isFirstItemToTop()) {
                    // Returning true skips super entirely, e.g. item 0 fully visible and the
                    // finger moving 15 px right gives dx 15 and the move is dropped.
                    return true;
                }
                if (dx < 0 && isLastItemToTBottom()) {
                    return true;
                }
            }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isFirstItemToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
        // When no item is fully visible this gives -1, which never equals 0.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    private boolean isLastItemToTBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
        Adapter adapter = getAdapter();
        // With an empty adapter both sides are -1 (NO_POSITION against 0 - 1), so an empty list
        // counts as being at its end.
        return layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
    }
}
