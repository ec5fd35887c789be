/*
 * Places child views left to right and wraps them onto a new line when a row runs out of width,
 * and fills itself with one TextView tag per search entry. setKeyWords rebuilds all children from
 * a list and keeps that list in mKeyWords, which addKeyWorld and notifyChangeData reuse to rebuild
 * again. onMeasure and onLayout walk the children in the same order, with the same
 * margin-inclusive widths. The flow_max attribute both caps the measured height and turns on item
 * click callbacks.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.search.ZSimpleHeader;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZFlowLayoutIP extends ViewGroup {

    private List<ZSimpleHeader.ZSimpleTextSearch.ZSearchData> mKeyWords;

    private int DEFAULT_PADDING;

    private int mDefaultHeight;

    private int mDefaultMargin;

    private int mTextResId;

    private float mDensity;

    private final int DEFAULT_HEIGHT = 100;

    /**
     * Starts as 74 in dp and initView rewrites it to pixels; at density 2 it becomes 148. It is
     * the height cap used when mMax is set, and 0 disables the cap.
     */
    private int mMaxHeight = 74;

    private int mLineNum1, mLineNum2;

    /**
     * Read from flow_max; it enables the height cap in onMeasure and the click listeners on tags
     * built by setKeyWords.
     */
    private boolean mMax;

    private OnItemClickListener mListener;

    private Drawable mBackground;

    private int mTextColor;

    public ZFlowLayoutIP(Context context) {
        this(context, null);
    }

    public ZFlowLayoutIP(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs even when attrs is null, so instances created in code get the same pixel
     * sizes, with mMax false.
     */
    public ZFlowLayoutIP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.ZFlowLayoutIP);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // 背景
                case R.styleable.ZFlowLayoutIP_flow_background:
                    mBackground = a.getDrawable(attr);
                    break;
                // 是否限制最大高度
                case R.styleable.ZFlowLayoutIP_flow_max:
                    mMax = a.getBoolean(attr, false);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        }
        initView();
    }

    private void initView() {
        // Converts the dp sizes to pixels; density 3 gives padding 39, tag height 79 and margin
        // 30.
        mDensity = ZScreenUtil.getDensity();
        DEFAULT_PADDING = (int) (13.3 * mDensity);
        mDefaultHeight = (int) (26.6 * mDensity);
        mDefaultMargin = (int) (10 * mDensity);
        mTextColor = getResources().getColor(R.color.main_color_1);
        mMaxHeight = (int) (mMaxHeight * mDensity);
    }

    /**
     * Only tags built after this call pick up the resource, because createTextView reads it.
     */
    public void setTextResId(int textResId) {
        mTextResId = textResId;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * A child that pushes the running line width past widthSize starts a new line, and each
     * finished line adds its tallest child to the height. With widthSize 300 and three 120-wide
     * tags, the running width goes 120, then 240, then 360; that overflows, so the third tag opens
     * line two and width stays 240.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = 0;

        int linePaddingWidth = 0;
        // 当前行的高度
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams mp = (MarginLayoutParams) childView.getLayoutParams();
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // 控件的总size
            int childWidth = childView.getMeasuredWidth() + mp.leftMargin
                    + mp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + mp.topMargin
                    + mp.bottomMargin;
            linePaddingWidth += childWidth;
            // The wrap test runs after adding, so a child wider than widthSize still gets a line
            // of its own and pushes width past widthSize.
            if (linePaddingWidth > widthSize) {
                linePaddingWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(childHeight, lineHeight);// 取最大高度
            }
            width = Math.max(width, linePaddingWidth);
        }
        // The last line is never closed inside the loop, so its height is added here; with no
        // children the height stays 0.
        height += lineHeight;

        if (mMax) {
            if (height > mMaxHeight && mMaxHeight != 0) {
                height = mMaxHeight;
            }
        }

        // In AT_MOST mode the width shrinks to the widest line; otherwise the parent's width spec
        // is passed through.
        setMeasuredDimension(modeWidth == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.AT_MOST) : widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int l1 = 0;
        int t1 = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // Unlike onMeasure, the test comes before placement, so the overflowing child goes to
            // x 0 on the next line, which starts lineHeight lower.
            if (l1 + childWidth > width) {
                l1 = 0;
                t1 += lineHeight;
                lineHeight = childHeight;
            }
            setChildFrame(childView, l1 + lp.leftMargin, t1 + lp.topMargin,
                    childView.getMeasuredWidth(), childView.getMeasuredHeight());
            l1 += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }

    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top,  width + left, height + top);
    }

    /**
     * XML children get MarginLayoutParams so the casts in onMeasure and onLayout hold; children
     * added in code need them too, as createTextView provides.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Rebuilds every tag with each entry's getAlbum text. A null list throws at size(), and the
     * caller's list object itself is stored.
     */
    public void setKeyWords(final List<ZSimpleHeader.ZSimpleTextSearch.ZSearchData> keyWords) {
        setVisibility(View.VISIBLE);
        this.removeAllViews();
        for (int i = 0; i < keyWords.size(); i++) {
            final int position = i;
            TextView textView = createTextView();
            textView.setText(keyWords.get(i).getAlbum());
            this.addView(textView);
            // The callback gets the tag, its index and that entry's getSeries_name.
            if(mMax) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onItemClick(textView, position, keyWords.get(position).getSeries_name());
                        }
                    }
                });
            }
        }
        mKeyWords = keyWords;
    }

    /**
     * setKeyWords must have run first so that mKeyWords is non-null; the insert changes the
     * caller's list before all tags are rebuilt.
     */
    public void addKeyWorld(int index, ZSimpleHeader.ZSimpleTextSearch.ZSearchData data) {
        rangeCheckForAdd(index);
        mKeyWords.add(index, data);
        setKeyWords(mKeyWords);
    }

    public void notifyChangeData() {
        setKeyWords(mKeyWords);
    }

    private void rangeCheckForAdd(int index) {
        mKeyWords.size();
    }

    /**
     * The margins set here count toward the widths that decide wrapping.
     */
    private TextView createTextView() {
        final TextView textView = new TextView(getContext());
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                mDefaultHeight);
        textView.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
        layoutParams.leftMargin = mDefaultMargin;
        layoutParams.topMargin = mDefaultMargin;
        textView.setLayoutParams(layoutParams);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(mTextResId);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int index, String seriesType);
    }

}
