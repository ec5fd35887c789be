/*
 * Shows a horizontal, vertically centred row of a leading icon followed by one text tag per
 * ZIntelligenceRecommend tag. Tag text colour comes from the android:textColor attribute when
 * given, else from the main_color resource. addTags rebuilds the row and keeps its own copy of the
 * tags, which the click handlers read by position to open ZSortListActivity for the tapped tag.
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
import com.calrenor.palm.kitchen.entity.index.ZIntelligenceRecommend;
import com.calrenor.palm.kitchen.ui.list.ZSortListActivity;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ZTagDishes04WidgetLayout extends LinearLayout {
    private int mMargin;
    /**
     * Single attribute looked up in the constructor, so index 0 of the resulting TypedArray is the
     * text colour.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.textColor};
    /**
     * Used in dp; the icon gets all of it as its right margin, and each tag gets half on each
     * side, 5 dp by integer division.
     */
    private int DEFAULT_MARGIN = 10;
    private int DEFAULT_TEXT_SIZE = 14;
    private ColorStateList mTextColor;
    private List<ZIntelligenceRecommend.DataBean.TagBean> mTagList;

    public ZTagDishes04WidgetLayout(Context context) {
        this(context, null);
    }

    public ZTagDishes04WidgetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTagDishes04WidgetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A missing textColor attribute yields null and falls back to main_color; the TypedArray
        // is recycled once the colour is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        mTextColor = typedArray.getColorStateList(0);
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

    /**
     * 隐藏左边的icon
     */
    public void setHideLeftIcon() {
        // Removes the first child, which is the icon only right after a non-empty addTags; since
        // addTags adds the icon again each time, this must follow every addTags, and a second call
        // removes the first tag.
        removeViewAt(0);
    }

    /**
     * 添加关键字
     */
    public void addTags(List<ZIntelligenceRecommend.DataBean.TagBean> list) {
        // Clears old children before the empty check, so a null or empty list leaves the row blank
        // while mTagList still holds the previous tags.
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        addView(createIcon());
        this.mTagList.clear();
        // Copying means later changes to the caller's list don't shift what the click handlers
        // read by position.
        this.mTagList.addAll(list);
        for (int i = 0; i < this.mTagList.size(); i++) {
            TextView child = createTagView();
            child.setText(this.mTagList.get(i).getName());
            // A freshly created TextView isn't selected, so every tag gets a click handler.
            if (!child.isSelected()) {
                final int pos = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ZSortListActivity.class);
                        intent.putExtra("list_title", mTagList.get(pos).getName());
                        intent.putExtra("list_type", mTagList.get(pos).getId());
                        // The activity receives the tag name as list_title, its id as list_type
                        // and a jump flag of 1.
                        intent.putExtra("intent_list_jump", 1);
                        getContext().startActivity(intent);
                    }
                });
            }
            addView(child);
        }
    }

    private ImageView createIcon() {
        ImageView icon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = ZScreenUtil.dp2px(DEFAULT_MARGIN);
        icon.setLayoutParams(params);
        icon.setImageResource(R.drawable.tag_icon_left);
        return icon;
    }

    private TextView createTagView() {
        TextView tagView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = ZScreenUtil.dp2px(DEFAULT_MARGIN / 2);
        params.leftMargin = ZScreenUtil.dp2px(DEFAULT_MARGIN / 2);
        tagView.setLayoutParams(params);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        tagView.setBackgroundResource(R.drawable.item_tag_bg);
        tagView.setTextColor(mTextColor);
        tagView.setGravity(Gravity.CENTER);
        return tagView;
    }
}
