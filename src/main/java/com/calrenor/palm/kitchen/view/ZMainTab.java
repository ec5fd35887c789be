/*
 * Builds a row of equal-width bottom tabs, each an icon, a label and a hidden red dot, from the
 * count, icons and texts supplied by the fragment helper. Clicks do not select tabs directly: they
 * ask the helper to switch fragments, and the helper's fetch callback then highlights the tab and
 * forwards the position to any outside listener. mContext is read when tabs are built, so
 * setContext only affects tabs built afterwards by setFragmentHelper.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainFragmentHelper;
import com.calrenor.palm.kitchen.base.ZBaseFragmentHelper;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航：页签的图标、文字、个数取自 OnTabItemListener（ZMainFragmentHelper），
 * 点击页签切换碎片；showTips 在页签图标右上角显示红点。
 */
public class ZMainTab extends LinearLayout {

    private Context mContext;
    private ZMainFragmentHelper mFragmentHelper;
    private ZBaseFragmentHelper.OnFragmentFetchListener mFetchListener;

    /**
     * mTabs and mTips are kept in tab order, so index i in both lists refers to the same tab.
     */
    private final List<View> mTabs = new ArrayList<>();
    private final List<View> mTips = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, so the first selectTab call always applies.
     */
    private int mCurrentIndex = -1;

    public ZMainTab(Context context) {
        this(context, null);
    }

    public ZMainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Only affects tabs built after this call, in initTabs.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The helper must be non-null. Setting it also builds the tabs right away.
     */
    public void setFragmentHelper(ZMainFragmentHelper helper) {
        mFragmentHelper = helper;
        // 碎片切换（含代码中 setCurrentItem）时同步选中页签
        mFragmentHelper.setOnFragmentFetchListener(new ZBaseFragmentHelper.OnFragmentFetchListener() {
            @Override
            public void onFragmentSelected(int position) {
                selectTab(position);
                if (mFetchListener != null) {
                    mFetchListener.onFragmentSelected(position);
                }
            }
        });
        initTabs();
    }

    /**
     * Outer listener that receives each selected position after the matching tab has been
     * highlighted.
     */
    public void setOnFragmentFetchListener(ZBaseFragmentHelper.OnFragmentFetchListener listener) {
        mFetchListener = listener;
    }

    /**
     * 页签红点
     */
    public void showTips(boolean show, int position) {
        // Positions outside the built tabs are ignored. GONE removes the dot from layout rather
        // than just hiding it.
        if (position >= 0 && position < mTips.size()) {
            mTips.get(position).setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Removes old views and clears both lists before rebuilding so the list indices match the new
     * children.
     */
    private void initTabs() {
        removeAllViews();
        mTabs.clear();
        mTips.clear();
        int count = mFragmentHelper.getCount();
        for (int i = 0; i < count; i++) {
            View tab = createTab(i);
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        // Reset before selecting so that rebuilt tabs get coloured even if tab 0 was already
        // current. This only colours tab 0 and does not ask the helper to switch fragments.
        mCurrentIndex = -1;
        selectTab(0);
    }

    private View createTab(final int position) {
        FrameLayout tab = new FrameLayout(mContext);

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(mContext);
        // A resource id of 0 leaves the icon slot empty but keeps its 24dp space.
        int res = mFragmentHelper.getTabRes(position);
        if (res != 0) {
            icon.setImageResource(res);
        }
        content.addView(icon, new LinearLayout.LayoutParams(ZScreenUtil.dp2px(24), ZScreenUtil.dp2px(24)));
        TextView text = new TextView(mContext);
        text.setText(mFragmentHelper.getTabText(mContext, position));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        content.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View tip = new View(mContext);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xffff3b30);
        tip.setBackgroundDrawable(dot);
        int size = ZScreenUtil.dp2px(8);
        // Starts at the top centre, then moves 14dp right and 4dp down, which puts the dot near
        // the icon's top-right corner because the icon is 24dp wide.
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tipParams.leftMargin = ZScreenUtil.dp2px(14);
        tipParams.topMargin = ZScreenUtil.dp2px(4);
        tip.setVisibility(GONE);
        tab.addView(tip, tipParams);
        mTips.add(tip);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the helper so that the tab highlight comes from its fetch callback,
                // the same path used when code switches the fragment.
                mFragmentHelper.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        // Reselecting the current tab does nothing.
        if (position == mCurrentIndex) {
            return;
        }
        mCurrentIndex = position;
        int selectedColor = getResources().getColor(R.color.main_color);
        int normalColor = getResources().getColor(R.color.main_color_1);
        for (int i = 0; i < mTabs.size(); i++) {
            View tab = mTabs.get(i);
            tab.setSelected(i == position);
            // Depends on the structure built in createTab: the frame's child 0 is the content
            // column, whose child 1 is the label. Reordering those views would break this cast.
            TextView text = (TextView) ((LinearLayout) ((FrameLayout) tab).getChildAt(0)).getChildAt(1);
            text.setTextColor(i == position ? selectedColor : normalColor);
        }
    }

    /**
     * 页签数据来源
     */
    public interface OnTabItemListener {
        <T extends Fragment> T getFragment(int position);

        /**
         * A value of 0 means no icon, and createTab then skips setting an image.
         */
        int getTabRes(int position);

        CharSequence getTabText(Context context, int position);

        /**
         * Number of tabs that initTabs creates.
         */
        int getCount();
    }
}
