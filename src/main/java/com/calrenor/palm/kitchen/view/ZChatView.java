/*
 * Chat container that keeps its inner WrapRecyclerView at the newest item: it scrolls to the last
 * item when its own height shrinks, and it offers a delayed scroll to the bottom and a small
 * upward scroll.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

public class ZChatView extends RelativeLayout {

    WrapRecyclerView recyclerView;

    public ZChatView(Context context) {
        super(context);
    }

    public ZChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays null if no child has this id; setToBottom and scrollUp check for that and then do
        // nothing.
        recyclerView = (WrapRecyclerView) findViewById(R.id.id_chat_recycler_view);
    }

    /*
     *视图高度变小时, 滚动到底部
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so a change from 0 to 1200 does not scroll, while a
        // shrink from 1200 to 700 does.
        if(oldh != 0 && oldh > h) {
            this.setToBottom(0);
        }
    }

    public void setToBottom(int delay) {
        if(recyclerView != null && recyclerView.getAdapter() != null) {
            // delay is in milliseconds; a delay of 0 still posts the scroll to run later instead
            // of running it now.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The item count is read when the runnable runs, so items added during the
                    // delay are included. An empty chat has no position to scroll to.
                    if (recyclerView.getAdapter().getItemCount() > 0)
                        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }, delay);
        }
    }

    public void scrollUp() {
        if(recyclerView != null && recyclerView.getAdapter() != null) {
            // A negative dy moves the content about 60dp toward the top of the list, for example
            // 120 px on a screen with density 2.
            recyclerView.smoothScrollBy(0, -ZDensityUtil.dp2px(getContext(), 60));
        }
    }
}
