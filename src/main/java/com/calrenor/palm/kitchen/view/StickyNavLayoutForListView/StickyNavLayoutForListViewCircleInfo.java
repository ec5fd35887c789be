/*
 * Turns the parent layout's top-hidden hook into calls on an optional TopViewHiddenListener: one
 * method when the top view becomes hidden, the other when it shows again.
 */
package com.calrenor.palm.kitchen.view.StickyNavLayoutForListView;

import android.content.Context;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.view.ZStickyNavLayout;

/**
 * 圈子信息吸顶布局：头部为 TalentCircleInfoHeader，下面是列表；头部完全滑出或重新出现时通知监听。
 */
public class StickyNavLayoutForListViewCircleInfo extends ZStickyNavLayout {

    /**
     * Optional. When it is null, hidden-state changes are ignored.
     */
    private TopViewHiddenListener mTopViewHiddenListener;

    public StickyNavLayoutForListViewCircleInfo(Context context) {
        super(context);
    }

    public StickyNavLayoutForListViewCircleInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopViewHiddenListener(TopViewHiddenListener listener) {
        mTopViewHiddenListener = listener;
    }

    @Override
    protected void onTopHiddenChanged(boolean hidden) {
        if (mTopViewHiddenListener == null) {
            return;
        }
        if (hidden) {
            mTopViewHiddenListener.onTopViewHidden();
        } else {
            mTopViewHiddenListener.onTopViewVisible();
        }
    }

    public interface TopViewHiddenListener {
        void onTopViewHidden();

        void onTopViewVisible();
    }
}
