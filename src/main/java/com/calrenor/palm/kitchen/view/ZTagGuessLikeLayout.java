/*
 * Shows a horizontal row made of a fixed icon followed by one text chip per recommended tag, and
 * each chip opens ZSortListActivity when tapped. The chip text color comes from android:textColor
 * in the XML attributes and is read once in the three-argument constructor, which the other two
 * constructors reach. addTags copies the tags into mTagList and rebuilds every child view, and the
 * click handlers read that list by position at tap time.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.dishes.ZRecommendLike;
import com.calrenor.palm.kitchen.ui.list.ZSortListActivity;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ZTagGuessLikeLayout extends LinearLayout {

    private int mMargin;
    private int DEFAULT_MARGIN = 10;
    private int DEFAULT_TEXT_SIZE = 14;
    /**
     * A single-entry attribute set, so index 0 of the TypedArray is android:textColor.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textColor,
    };
    private ColorStateList mTextColor;
    private List<ZRecommendLike.ZRecommendLikeDataList.TagsInfo> mTagList;

    public ZTagGuessLikeLayout(Context context) {
        this(context, null);
    }

    public ZTagGuessLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTagGuessLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        mTextColor = typedArray.getColorStateList(0);
        // The color falls back to main_color when the attribute is absent.
        if (mTextColor == null) {
            mTextColor = ColorStateList.valueOf(getResources().getColor(R.color.main_color));
        }
        typedArray.recycle();
        initView();
    }

    private void initView() {
        mTagList = new ArrayList<>();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setHideLeftIcon() {
        // Index 0 holds the icon only after a non-empty addTags, so call this afterwards; the next
        // addTags adds the icon back.
        removeViewAt(0);
    }

    public void addTags(List<ZRecommendLike.ZRecommendLikeDataList.TagsInfo> listTag) {
        // Views are cleared before the null check, so a null or empty list empties the row but
        // leaves the previous entries in mTagList.
        removeAllViews();
        if (listTag == null || listTag.isEmpty()) return;
        addView(createIcon());
        mTagList.clear();
        mTagList.addAll(listTag);
        for (int i = 0; i < mTagList.size(); i++) {
            TextView child = createTagView();
            child.setText(mTagList.get(i).getText());
            if (!child.isSelected()) {
                final int position = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mTagList at tap time. The tag text becomes list_title, the tag id
                        // goes in as list_type, and intent_list_jump is always 1.
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ZSortListActivity.class);
                        intent.putExtra("list_title", mTagList.get(position).getText());
                        intent.putExtra("list_type", mTagList.get(position).getId());
                        intent.putExtra("intent_list_jump", 1);
                        getContext().startActivity(intent);
                    }
                });
            }
            addView(child);
        }
    }

    private ImageView createIcon() {
        ImageView child = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon gets a 10dp right margin and each tag gets 5dp on both sides, so the first tag
        // sits 15dp from the icon.
        params.rightMargin = ZScreenUtil.dp2px(DEFAULT_MARGIN);
        child.setLayoutParams(params);
        child.setImageResource(R.drawable.tag_icon_left);
        return child;
    }

    private TextView createTagView() {
        TextView child = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = ZScreenUtil.dp2px(DEFAULT_MARGIN / 2);
        params.leftMargin = ZScreenUtil.dp2px(DEFAULT_MARGIN / 2);
        child.setLayoutParams(params);
        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        child.setBackgroundResource(R.drawable.item_tag_bg);
        child.setTextColor(mTextColor);
        child.setGravity(Gravity.CENTER);
        return child;
    }
}
