/*
 * Overrides only onLayout, keeping the inherited measuring, and places children left to right in
 * rows. A new row starts when the next child's width including margins would pass the measured
 * width.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 关键词流式布局（搜索历史、热词）：与 ZReFlowLayout 相同（R.styleable.ZFlowLayout 属性，
 * flow_max 为 true 时可点击），但从左向右排列。ZFlowLayout.OnItemClickListener 即
 * ZReFlowLayout.OnItemClickListener。
 */
public class ZFlowLayout extends ZReFlowLayout {

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left, top and lineHeight are the cursor for the current row. Rows stack by the tallest
        // child in each, margins included.
        int width = getMeasuredWidth();
        int left = 0;
        int top = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 放不下时换行
            if (left + childWidth > width && left > 0) {
                left = 0;
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
