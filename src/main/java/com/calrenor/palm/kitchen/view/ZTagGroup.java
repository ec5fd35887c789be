/*
 * Arranges tag labels as fixed-size squares in rows of three and lets the user toggle each tag.
 * setTagList rebuilds one TextView per ZTag through createTextView, whose size and margins come
 * from the screen-based values that initView computes in every constructor. onMeasure and onLayout
 * both walk children in groups of three by index, so rows break by position, never by the
 * available width. Clicking a tag either flips its select flag in the caller's list, restyles it
 * and logs a statistics event, or, for a tag whose id is -1, passes the view and position to the
 * registered OnItemClickListener.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.config.ZTag;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.HashMap;
import java.util.List;

public class ZTagGroup extends ViewGroup {

    /**
     * Side length in pixels of every tag square, fixed at construction from the screen width
     * rather than this view's width.
     */
    private int mItemSize;
    private final int DEFAULT_MARGINLEFT = 35;//dp
    private final int DEFAULT_MARGINTOP = 10;//dp
    /**
     * Pixel values of the two dp defaults, applied as each tag's left and top margin.
     */
    private int mMarginLeft;
    private int mMargintTop;
    private int mViewWidth;
    /**
     * Only consulted for tags whose id is -1; when it is null those clicks do nothing.
     */
    private OnItemClickListener mListener;
    public ZTagGroup(Context context) {
        super(context);
        initView();
    }

    public ZTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int lasty = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
            // measureChild passes the square size from each child's LayoutParams, so every tag
            // measures to exactly mItemSize.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            int itemHeight = view.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
            // Every third child (index 2, 5, 8, ...) adds its full height with margins to the
            // total, while the others only raise the total to at least their own height. With each
            // item H tall including margins, indices 0, 1 and 2 give H, H and then 2H, and index 3
            // leaves 2H unchanged.
            if (i % 3 == 2) {
                lasty += itemHeight;
            } else {
                lasty = Math.max(itemHeight, lasty);
            }
        }
        // The width is taken from the spec as given, whatever its mode.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mViewWidth, lasty);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private void initView() {
        // Four 35dp gaps are taken from the screen width and the rest is split across three
        // columns. On a 1080px screen at density 3 that is (1080 - 4*105) / 3 = 220px per square,
        // with margins of 105px left and 30px top.
        mItemSize = (int) (((float)ZScreenUtil.getScreenWidthPixels() - ZScreenUtil.getDensity()*DEFAULT_MARGINLEFT * 4) / 3);
        mMarginLeft = (int) (ZScreenUtil.getDensity()*DEFAULT_MARGINLEFT);
        mMargintTop = (int) (ZScreenUtil.getDensity()*DEFAULT_MARGINTOP);
    }

    public void setTagList(List<ZTag> words) {
        // Old views are removed first, so each call replaces all tags instead of appending.
        removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            TextView textView = createTextView();
            final TextView tv = textView;
            textView.setText(words.get(i).getName());
            textView.setBackgroundResource(words.get(i).isSelect() ? R.drawable.tag_select_bg : R.drawable.tag_unselect_bg);
            textView.setTextColor(words.get(i).isSelect() ? 0xFFFFFFFF : getResources().getColor(R.color.main_color_1));
            // A parentId of -1 swaps in a third background, but the text color chosen from the
            // select flag stays.
            if(words.get(i).getParentId() == -1){
                textView.setBackgroundResource(R.drawable.tag_next_bg);
            }
            addView(textView);
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads words when tapped, so the caller's list must still hold
                    // the item at this index. An id of -1 skips toggling and goes only to the
                    // listener.
                    if(words.get(position).getId() == -1){
                        if(mListener != null){
                            mListener.onItemClick(tv,position);
                        }
                        return;
                    }
                    // Toggling changes the ZTag in the caller's list and then restyles this view;
                    // the background chosen here replaces any tag_next_bg set at creation.
                    words.get(position).setIsSelect(!words.get(position).isSelect());
                    tv.setBackgroundResource(words.get(position).isSelect() ? R.drawable.tag_select_bg : R.drawable.tag_unselect_bg);
                    tv.setTextColor(words.get(position).isSelect() ? 0xFFFFFFFF : getResources().getColor(R.color.main_color_1));
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each toggle logs the tag name under the event "tag_select_for_user", whether
                    // it selects or clears the tag.
                    map.put("tagSelect",words.get(position).getName());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),"tag_select_for_user", map);

                }
            });
        }
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        // Only the left and top margins are set, so each column advances by one square plus one
        // left margin.
        MarginLayoutParams params = new MarginLayoutParams(mItemSize, mItemSize);
        params.leftMargin = mMarginLeft;
        params.topMargin = mMargintTop;
        textView.setLayoutParams(params);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // setTagList overwrites this gray with a color based on each tag's select flag.
        textView.setTextColor(0xFF555555);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidth = 0;
        int lineY = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
            int cw = view.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            int ch = view.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
            // With 220px squares and 105px margins, the three columns start at x = 105, 430 and
            // 755.
            int x = lineWidth + margin.leftMargin;
            int y = lineY + margin.topMargin;

            setChildFrame(view, x, y, view.getMeasuredWidth(), view.getMeasuredHeight());

            // After the third child of a row, the next row starts below it, using that third
            // child's height with margins, and x goes back to zero.
            if (i % 3 == 2) {
                lineY += ch;
                lineWidth = 0;
            } else {
                lineWidth += cw;
            }
        }
    }

    private void setChildFrame(View child, int l, int t, int width, int height) {
        int right = l + width;
        int bottom = t + height;
        child.layout(l, t, right, bottom);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
       this.mListener = listener;
    }

    /**
     * Receives the tag view and its index in the list passed to setTagList.
     */
    public static interface OnItemClickListener{
         void onItemClick(View view , int position);
    }
}
