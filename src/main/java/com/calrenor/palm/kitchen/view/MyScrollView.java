/*
 * Turns vertical scrolling into a progress value for a listener. onFinishInflate finds the header
 * child, and onMeasure derives a scroll distance from the header's height. onScrollChanged divides
 * the current offset by that distance and hands the result to OnScrollListener after passing it
 * through ZComUtil.cling with bounds 0 and 1.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZComUtil;

/**
 * 自定义 ScrollView
 */

public class MyScrollView extends ScrollView {

    private Context mContext;
    private int mTopOffset;
    private int mTopViewHeight;
    private View mTopView;
    private int lastScrollY;
    public OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        this(context,null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure dereferences mTopView, so any layout inflated into this view must contain a
        // child with this id.
        mTopView = findViewById(R.id.id_owner_header_rl);
    }

    public void setOnScrollListener(OnScrollListener l){
        onScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This is the header height minus the action bar height and mTopOffset; for example, a 600
        // px header with a 112 px bar gives 488.
        mTopViewHeight = (int) (mTopView.getMeasuredHeight() - getResources().getDimension(R.dimen.abc_action_bar_default_height_material) - mTopOffset);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastScrollY = t;

        // Negative offsets count as no scroll.
        if (lastScrollY < 0){
            lastScrollY = 0;
        }

        if (onScrollListener != null){
            // Doubling makes the raw value reach 1 at half the distance: at offset 122 with a
            // distance of 488 it is 122/488*2 = 0.5.
            float raw = 1.0f * lastScrollY/mTopViewHeight*2;
            float value = ZComUtil.cling(0,1,raw);
            onScrollListener.onScroll(value);
        }

    }

    public interface OnScrollListener{
        void onScroll(float progress);
    }



}
