/*
 * Lays out selectable tag views in a grid of three per row. Tag size comes from the screen width,
 * so three square tags and their left margins fit across. setTagList rebuilds the children from a
 * list of ZSimpleText. Each tag's click flips that item's select flag in the caller's list,
 * restyles the tag and reports a statistics event chosen by the type given to setType. onMeasure
 * and onLayout share one row rule: indexes 0, 3, 6 and so on start a new row, and both read every
 * child through MarginLayoutParams.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 每行三个可选标签的ViewGroup
 */

public class ZTagComGroup extends ViewGroup {
    // 标签类型，决定点击时上报的统计事件
    public static final int TASTE_TYPE = 2;
    /**
     * LIKE_TYPE is 0, the default of mType, so a group whose setType is never called reports
     * clicks as user-like events.
     */
    public static final int LIKE_TYPE = 0;
    public static final int EFFECT_TYPE = 1;

    /**
     * Side length in pixels of each square tag, set once in initView from the screen width.
     */
    private int mItemSize; // 每个标签的高度和宽度
    private int mMarginLeft;// 左边距
    private int mMargintTop;// 上边距
    /**
     * Both defaults are in dp; initView multiplies them by the screen density to get the pixel
     * values stored in mMarginLeft and mMargintTop.
     */
    private final int DEFAULT_MARGINLEFT = 35;
    private final int DEFAULT_MARGINTOP = 10;
    /**
     * Read when a tag is clicked, not when tags are built, so setType may be called before or
     * after setTagList.
     */
    private int mType; // 点击标签的类型
    /**
     * Column width found in onMeasure; it keeps its previous value, 0 at first, when there are no
     * children.
     */
    private int mViewWidth;
    private OnItemClickListener mListener;

    public ZTagComGroup(Context context) {
        super(context);
        initView();
    }

    public ZTagComGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZTagComGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the base class record a measurement first; the size computed below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int cCount = getChildCount();
        MarginLayoutParams cParams;
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            cParams = (MarginLayoutParams) cView.getLayoutParams();
            measureChild(cView, widthMeasureSpec, heightMeasureSpec);
            int cTop = cView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
            // A child at index 0, 3, 6… starts a row and adds its full height; the other two only
            // raise the total if one alone is taller than the sum so far. Seven children 100 px
            // tall with a 10 px top margin start rows at 0, 3 and 6, giving 330.
            if (i % 3 == 0) {
                height += cTop;
            } else {
                height = Math.max(cTop, height);
            }
            // Measured height stands in for width because tags from createTextView are square; the
            // last child's value sets the width of all three columns.
            mViewWidth = cView.getMeasuredHeight() + cParams.leftMargin + cParams.rightMargin;
        }
        width = mViewWidth * 3;
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Three tags share the screen width minus four 35 dp gaps. On a 1080 px screen at density 3
     * that is (1080 − 420) / 3 = 220 px per tag, with 105 px left and 30 px top margins, so a row
     * needs 3 × (220 + 105) = 975 px.
     */
    private void initView() {
        // 把间隙算出来
        mItemSize = (int) ((ZScreenUtil.getScreenWidthPixels() - DEFAULT_MARGINLEFT * ZScreenUtil.getDensity() * 4) / 3.0f);
        mMarginLeft = (int) (DEFAULT_MARGINLEFT * ZScreenUtil.getDensity());
        mMargintTop = (int) (DEFAULT_MARGINTOP * ZScreenUtil.getDensity());
    }

    /**
     * words must not be null. Selected items start with the selected background and white text.
     * The click handlers keep the list itself, so later clicks change the select flags of the
     * caller's objects.
     */
    public void setTagList(final List<ZSimpleText> words) {
        removeAllViews();

        for (int i = 0; i < words.size(); i++) {
            final TextView textView = createTextView();
            textView.setText(words.get(i).getName());
            textView.setBackgroundResource(words.get(i).isSelect() ? R.drawable.tag_select_bg : R.drawable.tag_unselect_bg);
            textView.setTextColor(words.get(i).isSelect() ? Color.WHITE : getResources().getColor(R.color.main_color_1));
            addView(textView);
            // Copied into a final local so each click handler reads its own index.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles first, then restyles from the new value, so the look follows the
                    // item's flag.
                    words.get(position).setSelect(!words.get(position).isSelect());
                    textView.setBackgroundResource(words.get(position).isSelect() ? R.drawable.tag_select_bg :
                            R.drawable.tag_unselect_bg);
                    textView.setTextColor(words.get(position).isSelect() ? Color.WHITE :
                            getResources().getColor(R.color.main_color_1));
                    // Only the three known types send an event; any other type just toggles the
                    // tag.
                    HashMap<String, String> map = new HashMap<>();
                    if (mType == LIKE_TYPE) {
                        map.put("用户喜欢",words.get(position).getName());
                        ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),
                                "statistical_user_like", map);
                    } else if (mType == EFFECT_TYPE) {
                        map.put("营养功效",words.get(position).getName());
                        ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),
                                "statistical_user_effect", map);
                    } else if (mType == TASTE_TYPE) {
                        map.put("用户口味",words.get(position).getName());
                        ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),
                                "statistical_user_taste", map);
                    }
                }
            });
        }
    }

    // 生成tagview
    private TextView createTextView() {
        // Every tag is a fixed mItemSize square with only left and top margins, which onMeasure
        // and onLayout add into each cell; long names stay on one line and end in an ellipsis.
        TextView v = new TextView(getContext());
        MarginLayoutParams lp = new MarginLayoutParams(mItemSize, mItemSize);
        lp.leftMargin = mMarginLeft;
        lp.topMargin = mMargintTop;
        v.setLayoutParams(lp);
        v.setMaxLines(1);
        v.setGravity(Gravity.CENTER);
        v.setEllipsize(TextUtils.TruncateAt.END);
        v.setTextColor(getResources().getColor(R.color.main_color_1));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return v;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children left to right, each offset by its own margins inside its cell, and moves
        // down after every third child. With 220 px tags and 105/30 px margins, children 0–2 land
        // at x = 105, 430, 755 and y = 30, and child 3 starts the next row at (105, 280).
        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        int cl = 0;
        int ct = 0;

        MarginLayoutParams cParams = null;

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            cParams = (MarginLayoutParams) childView.getLayoutParams();
            cWidth = childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

            setChildFrame(childView, cl + cParams.leftMargin, ct + cParams.topMargin, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            // 换行处理
            if (i % 3 == 2) {
                ct += cHeight;
                // Back to the left edge; the row height added is that of the row's third child.
                cl = 0;
            } else {
                cl += cWidth;
            }
        }
    }

    /**
     * Turns a width and height into the right and bottom edges that View.layout expects.
     */
    private void setChildFrame(View child, int left, int top, int width, int hight) {
        child.layout(left, top, left + width, top + hight);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 回调接口，返回点击的是第几个
     */

    public interface OnItemClickListener {

        void onItemClick(View view, int index);
    }

}
