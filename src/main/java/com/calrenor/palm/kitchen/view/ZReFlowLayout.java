/*
 * Lays out a set of single-line tag TextViews, built from a keyword list, in rows that fill from
 * the right edge and wrap downward. setKeyWords rebuilds every child from the list and keeps that
 * list, so addKeyWorld and notifyChangeData rebuild from the same stored list. onMeasure sums rows
 * left to right to size the view, and onLayout places the children from the right with a matching
 * wrap test against the measured width. Styling setters must be called before the rebuild, because
 * each TextView copies those values when it is created. The flow_max attribute both caps the
 * height and turns on item clicks.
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
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

import java.util.List;

public class ZReFlowLayout extends ViewGroup {

    private final int DEFAULT_HEIGHT = 100;
    private int DEFAULT_PADDING;

    private List<ZSimpleText> mKeyWords;

    private int mLineNum1;
    private int mLineNum2;

    private int mTextColor;

    private float mDensity;
    private int mDefaultMargin;
    private int mDefaultHeight;

    private OnItemClickListener mListener;
    private int mTextResId;

    /**
     * Read from flow_background and kept here; nothing below applies it to a view.
     */
    private Drawable mBackground;
    /**
     * Set from flow_max. When true, onMeasure caps the height at mMaxHeight and setKeyWords
     * attaches click handlers.
     */
    private boolean mMax;
    /**
     * Starts as 74 and is scaled to pixels in place by initView, so at density 3 it becomes 222.
     */
    private int mMaxHeight = 74;

    public ZReFlowLayout(Context context) {
        this(context, null);
    }

    public ZReFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZReFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only flow_background and flow_max are read; any other index in the ZFlowLayout set falls
        // through the switch.
        if (attrs != null) {
        TypedArray a1 = getResources().obtainAttributes(attrs, R.styleable.ZFlowLayout);

        final int attrsNumber = a1.getIndexCount();
        int index;
        for (int i = 0; i < attrsNumber; i++) {
            index = a1.getIndex(i);
            switch (index) {
                // 背景
                case R.styleable.ZFlowLayout_flow_background:
                    mBackground = a1.getDrawable(index);
                    break;
                // 是否限制最大高度
                case R.styleable.ZFlowLayout_flow_max:
                    mMax = a1.getBoolean(index,false);
                    break;
            }
        }
        a1.recycle();
        }

        initView();
    }

    private void initView(){
        // All sizes are scaled by the screen density and truncated. At density 3 this gives
        // padding 39, tag height 79 and margin 30.
        DEFAULT_PADDING = (int) (13.3 * ZDensityUtil.getDensity());
        mDefaultHeight = (int) (26.6 * ZDensityUtil.getDensity());
        mDefaultMargin = (int) (10 * ZDensityUtil.getDensity());
        // The default tag text color. setTextColor replaces it, but only tags created afterwards
        // pick up the new value.
        mTextColor = getResources().getColor(R.color.main_color_1);
        mMaxHeight *= ZDensityUtil.getDensity();
    }

    public void setTextResId(int mTextResId) {
        this.mTextResId = mTextResId;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /*
         * 负责设置子控件的测量模式和大小。同时根据所有子控件设置自己的宽高。
         */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);


        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // measureChild passes this view's own specs on, less its padding, so each tag measures
            // to its wrap-content width and fixed height.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //是否需要换行 宽度比较
            if (lineWidth + childWidth > widthSize) {
                //重置lineWidth
                width = Math.max(width, lineWidth);
                // A child that does not fit opens the new line, so its width becomes the line's
                // starting width. A child wider than widthSize by itself still takes a line alone.
                // For example, widthSize 600 with children of 250 each puts two on a line (500)
                // and wraps the third, since 750 > 600.
                lineWidth = childWidth;

                // 记录行高
                height += lineHeight;
                // The finished line's height was added just above; the new line starts at this
                // child's height.
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                // 比较高度
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // This runs after every child, so the last, unfinished line also counts toward the
            // widest line.
            width = Math.max(width, lineWidth);
        }
        // Adds the last line, which the loop never closes. With no children both totals stay 0.
        height += lineHeight;

        // The cap applies only when flow_max is set and mMaxHeight is nonzero. Rows past the cap
        // are still laid out, below the measured height.
        if (mMax && height > mMaxHeight && mMaxHeight != 0){
            height = mMaxHeight;
        }

        // Width is the widest line under AT_MOST and the parent's offered size otherwise. Height
        // is the row total, capped above.
        setMeasuredDimension(
                (widthMode == MeasureSpec.AT_MOST) ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST) : widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height,MeasureSpec.AT_MOST));

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // charaWidth is the space still free from the left edge, and children are placed from the
        // right. For example, width 1000, a measured width of 180 and a right margin of 20 give
        // childWidth 200, a frame of 800..980, and 800 left.
        int width = getMeasuredWidth();
        int cCount = getChildCount();
        // 当前行剩余宽度，子控件从右向左排列
        int charaWidth = width;

        // height is the top of the current row. It grows only when a row wraps, by the tallest
        // child of the row just finished.
        int height = 0;
        int lineHeight = 0;
        for (int i = 0; i < cCount; i++) {

            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 判断剩余宽度是否足够 -> 判断是否换行
            if (charaWidth - childWidth < 0) {
                // 矩行宽度重新赋值
                charaWidth = width;

                // The row wraps when the child no longer fits in the space left. The next row
                // starts again at the right edge, below the previous row's tallest child.
                height += lineHeight;

                lineHeight = childHeight;

            }
            // The top adds the child's top margin. Passing childWidth - rightMargin as the width
            // makes the frame end rightMargin short of the old charaWidth, which keeps a gap
            // before the tag to its right.
            setChildFrame(child, charaWidth - childWidth, height + lp.topMargin, childWidth - lp.rightMargin,
                    child.getMeasuredHeight());
            charaWidth -= childWidth;
            // This also runs for a wrapping child, where lineHeight was just set to that child's
            // height, so there it changes nothing.
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    // 设置控件布局位置
    private void setChildFrame(View child, int left, int top, int width, int height) {
        // width and height here are sizes; they are turned into the right and bottom edges that
        // View.layout expects.
        child.layout(left, top, left + width, top + height);
    }

    /**
     * 生成与当前ViewGroup对应的MarginLayoutParams
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML get MarginLayoutParams, which the casts in onMeasure and
        // onLayout need.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Shows the view and rebuilds every tag from keyWords. The list itself is stored, not copied,
     * so in-place changes appear on the next notifyChangeData. An empty list leaves the view
     * visible with no children.
     */
    public void setKeyWords(List<ZSimpleText> keyWords) {
        setVisibility(View.VISIBLE);
        removeAllViews();
        for (int i = 0; i < keyWords.size(); i++) {
            final TextView textView = createTextView();
            textView.setText(keyWords.get(i).getText());
            addView(textView);
            // Handlers are attached only in flow_max mode. The position and list captured here are
            // read at click time, and mListener is checked then too, so the listener may be set
            // after this call.
            if (mMax){
                final int position = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onItemClick(textView,position,keyWords.get(position).getText());
                        }
                    }
                });
            }
        }
        mKeyWords = keyWords;
    }

    /**
     * Inserts into the stored list and rebuilds all tags. setKeyWords must have run first with a
     * list that supports add; an index past the size fails inside List.add.
     */
    public void addKeyWorld(int index,ZSimpleText word){
        rangeCheckForAdd(index);
        mKeyWords.add(index,word);
        setKeyWords(mKeyWords);
    }

    /**
     * Rebuilds all tags after the caller has changed the stored list in place.
     */
    public void notifyChangeData(){
        setKeyWords(mKeyWords);
    }

    private void rangeCheckForAdd(int index) {
        mKeyWords.size();
    }

    /**
     * Each tag copies mDefaultHeight, the padding, mTextResId and mTextColor when created, so
     * setTextResId and setTextColor affect only tags built afterwards. The 5dp top and bottom
     * margins add 10dp to every row in onMeasure. While mTextResId is 0, tags get no background.
     */
    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mDefaultHeight);
        textView.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
        lp.rightMargin = mDefaultMargin;
        lp.topMargin = ZDensityUtil.dp2px(getContext(),5);
        lp.bottomMargin = ZDensityUtil.dp2px(getContext(),5);
        textView.setLayoutParams(lp);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(mTextResId);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position,String name);
    }
}
