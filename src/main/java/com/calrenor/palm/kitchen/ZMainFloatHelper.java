/*
 * Wraps an inflated content view in a ZScrimInsetsFrameLayout built in code, both sized to fill
 * their parent. The constructor builds the container and then adds the view, so getRootView
 * returns the finished wrapper.
 */
package com.calrenor.palm.kitchen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;

/**
 *  加载多主题辅助
 */
public class ZMainFloatHelper {


    private static int[] ATTRS = new int[] {
            android.R.attr.windowDrawsSystemBarBackgrounds
    };

    private View mContentView;
    private ZScrimInsetsFrameLayout mScrimInsetsFrameLayout;
    private Context mContext;

    public ZMainFloatHelper(Context context, View contentView) {
        mContext = context;
        mContentView = contentView;

        makeContainer();

        initUserView();

    }

    private void makeContainer() {
        // 悬浮用户，在最外层
        mScrimInsetsFrameLayout = new ZScrimInsetsFrameLayout(mContext);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);

        mScrimInsetsFrameLayout.setLayoutParams(params);
    }

    /**
     * 内部容器
     */
    private void initUserView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        mScrimInsetsFrameLayout.addView(mContentView, params);
    }


    public ZScrimInsetsFrameLayout getRootView() {
        return mScrimInsetsFrameLayout;
    }

}
