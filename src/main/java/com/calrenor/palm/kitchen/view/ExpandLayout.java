/*
 * A LinearLayout that measures and places its children itself, 8 per row, as a grid of
 * episode-number chips. onMeasure adds one row height per 8 children, margins included, and folds
 * to two rows unless mExpand is set. onLayout places each child after the previous one and wraps
 * after every 8th. Chips share single selection: a click selects one and clears the rest. The text
 * color comes from the view's textColor attribute.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseItem;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

import java.util.List;

/**
 * 课程列表
 */
public class ExpandLayout extends LinearLayout {
    /**
     * Never read or written in the code shown here.
     */
    private int mWidth, mItemWidth;
    private ColorStateList mTextColor;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 1 of ATTRS is textColor. If the attribute is not set this is null, and createText
        // then keeps the default color.
        mTextColor = a.getColorStateList(1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int rowNum;  //行数

        int suitHeight = 0, allHeight = 0; //2行高度、所有孩子高度
        int maxHeight;

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            if (i % 8 == 0) {
                // Each row counts as its first child's height plus its top and bottom margins. For
                // the 33dp chips with a 7dp top margin, that is 40dp per row.
                allHeight += childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                rowNum = i / 8 + 1;
                if (rowNum == 2) {
                    suitHeight = allHeight; //2行高度
                }
            }
        }


        if (mExpand) {
            maxHeight = allHeight;
        } else {
            // Only folds when a third row exists. With 16 or fewer children the full height is
            // used.
            if (allHeight > suitHeight && count > 16) {
                maxHeight = suitHeight;
            } else {
                maxHeight = allHeight;
            }
        }

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = 0, top = 0;

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();

            // The left margin is added before every child, so with 33dp chips and 7dp margins the
            // x positions are 7, 47, 87 and so on in dp.
            int cl = left + lp.leftMargin, ct = top + lp.topMargin,
                    cw = childView.getMeasuredWidth(), ch = childView.getMeasuredHeight();

            setChildFrame(childView, cl, ct, cw, ch);

            // 每行8个，换行
            if ((i + 1) % 8 == 0) {
                top += childView.getMeasuredHeight() + lp.topMargin;
                left = 0;
                continue;
            }

            left +=childView.getMeasuredWidth() + lp.leftMargin;

        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    /**
     * A null or empty list returns early and keeps the chips already shown. Otherwise the chips
     * are rebuilt, each shows the item's episode, and the layout is folded.
     */
    public void addData(List<ZCourseItem> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        removeAllViews();
        mExpand = false;
        for (int i = 0; i < dataList.size(); i++) {
            TextView textView = createText(dataList.get(i));
            textView.setText(dataList.get(i).getEpisode() + "");

            addView(textView);
        }

    }

    private TextView createText(ZCourseItem courseItem) {
        ZCourseTextView tv = new ZCourseTextView(getContext());
        // Chips are 33dp square with 7dp left and top margins, which both onMeasure and onLayout
        // read back.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ZDensityUtil.dp2px(getContext(), 33), ZDensityUtil.dp2px(getContext(), 33));
        params.leftMargin = ZDensityUtil.dp2px(getContext(), 7);
        params.topMargin = ZDensityUtil.dp2px(getContext(), 7);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        if (mTextColor != null) {
            tv.setTextColor(mTextColor);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F);
        tv.setBackgroundResource(R.drawable.course_text_bg);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a chip that is already selected does nothing, so one chip stays
                // selected. Otherwise every child is cleared first, so at most one chip is
                // selected at a time.
                if (!v.isSelected()) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setSelected(false);
                    }

                    v.setSelected(true);
                }
            }
        });

        return tv;
    }

    /**
     * 伸缩
     */
    private boolean mExpand;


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

    /**
     * The order matters: the constructor reads textColor at index 1.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};

    public interface OnHeightChanger {
        void onChanger(int height);
    }

    private OnHeightChanger lOnHeightChanger;

    public void setlOnHeightChanger(OnHeightChanger lOnHeightChanger) {
        this.lOnHeightChanger = lOnHeightChanger;
    }
}
