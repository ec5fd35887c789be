/*
 * A GridLayout of 8 columns that fills itself with one square text cell per course item and can
 * fold to its first two rows. onMeasure sums one child height per row and picks a full or two-row
 * height from the expand flag. expand, close and toggle flip that flag and call requestLayout, so
 * onMeasure runs again. addData always resets to the folded state.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseItem;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

/**
 * 可伸缩的GridLayout
 */

public class ExpandGridLayout extends GridLayout {
    /**
     * When false and there are more than 16 children, onMeasure cuts the height to two rows.
     */
    private boolean mExpand;


    public ExpandGridLayout(Context context) {
        super(context);
        // Eight columns matches the i % 8 row step in onMeasure; changing one without the other
        // breaks the row count.
        int count = 8;
        setColumnCount(count);
    }

    public ExpandGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = 8;
        setColumnCount(count);

    }

    public ExpandGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int count = 8;
        setColumnCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int rowNum;  //行数

        int suitHeight = 0, allHeight = 0; //2行高度、所有孩子高度
        int maxHeight;

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            ZLogUtil.v("kitchen","=========i============="+i+"==i%8 ="+i % 8);

            // Only the first child of each row adds height, so every row is taken to be as tall as
            // its first cell. Example: 20 cells of 40px give rows at i = 0, 8 and 16, so allHeight
            // is 120 and suitHeight is 80.
            if (i % 8 == 0) {
                allHeight += childView.getMeasuredHeight();
                rowNum = i / 8 + 1;
                if (rowNum == 2) {
                    suitHeight = allHeight; //2行高度
                }
            }

        }


        if (mExpand) {
            maxHeight = allHeight;
        } else {
            // count > 16 means a third row exists. With 16 or fewer cells the full height is used,
            // and with zero children it is 0.
            if (allHeight > suitHeight&&count>16) {
                maxHeight = suitHeight;
            } else {
                maxHeight = allHeight;
            }
        }


        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
    /**
     * Rebuilds the grid from scratch and folds it. Each cell shows the item's course id.
     */
    public void addData(List<ZCourseItem> dataList) {
        removeAllViews();
        mExpand = false;
        for (ZCourseItem s : dataList) {
            TextView textView = createText();
            textView.setText(s.getCourse_id() + "");

            addView(textView);
        }

    }

    private TextView  createText() {
        ZCourseTextView tv = new ZCourseTextView(getContext());
        // Cells are 33dp square with 7dp right and bottom margins; these margins are not counted
        // in onMeasure's height sum.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ZDensityUtil.dp2px(getContext(), 33), ZDensityUtil.dp2px(getContext(), 33));
        params.rightMargin = ZDensityUtil.dp2px(getContext(), 7);
        params.bottomMargin = ZDensityUtil.dp2px(getContext(), 7);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(getResources().getColor(R.color.color_text_bg));

        return tv;
    }

    public void expand() {
        mExpand = true;
        requestLayout();
    }

    public void close() {
        mExpand = false;
        requestLayout();
    }

    public void toggle() {
        if (mExpand) {
            close();
        } else {
            expand();
        }
    }

}
