/*
 * Slides itself down out of place when the attached list scrolls down, and back to its place when
 * the list scrolls up or is at its top. mHidden makes show and hide do nothing when the bar is
 * already in that state, so repeated scroll callbacks do not restart the 200 ms animation.
 */
package com.common.lib.floatdown;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 底部悬浮操作栏：绑定的列表向下滚动时滑出屏幕隐藏，向上滚动时滑回显示。
 */
public class FloatActionLayout extends FrameLayout {

    /**
     * Pixels of scroll in one callback that count as a direction. Smaller moves are ignored unless
     * the list is at its top.
     */
    private static final int SCROLL_THRESHOLD = 4;

    private boolean mHidden;

    public FloatActionLayout(Context context) {
        super(context);
    }

    public FloatActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > SCROLL_THRESHOLD) {
                    hide();
                } else if (dy < -SCROLL_THRESHOLD || !recyclerView.canScrollVertically(-1)) {
                    show();
                }
            }
        });
    }

    public void show() {
        if (mHidden) {
            mHidden = false;
            animate().translationY(0).setDuration(200).start();
        }
    }

    public void hide() {
        if (!mHidden) {
            mHidden = true;
            // Adding the bottom margin moves the view fully past its resting spot. For example,
            // height 56 and margin 16 translate it by 72.
            int margin = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin : 0;
            animate().translationY(getHeight() + margin).setDuration(200).start();
        }
    }
}
