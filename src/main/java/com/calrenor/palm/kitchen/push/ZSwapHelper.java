/*
 * Gives a SwipeMenuListView a swipe menu with one red delete item and passes menu clicks on to a
 * single listener. The constructor builds the menu at once, while the forwarding callback reads
 * mListener at click time, so setOnMenuItemClickListener may be called after construction. A click
 * with no listener set returns false.
 */
package com.calrenor.palm.kitchen.push;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.view.swiplistview.SwipeMenu;
import com.calrenor.palm.kitchen.view.swiplistview.SwipeMenuCreator;
import com.calrenor.palm.kitchen.view.swiplistview.SwipeMenuItem;
import com.calrenor.palm.kitchen.view.swiplistview.SwipeMenuListView;

public class ZSwapHelper {
    private SwipeMenuListView mListView;
    private Context mContext;
    private OnMenuItemClickListener mListener;
    /**
     * Width of the delete item in dp, before scaling by screen density.
     */
    private final int DEFAULT_WIDTH = 100;
    private int mWidth;

    public ZSwapHelper(Context context, SwipeMenuListView lv) {
        mListView = lv;
        mContext = context;
        // Density times 100, truncated to int: a density of 2.0 gives 200 px, 1.5 gives 150 px.
        mWidth = (int) (ZDensityUtil.getDensity() * DEFAULT_WIDTH);
        createMenu();
    }

    private void createMenu() {
        //设置滑动菜单
        mListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The list view calls create for each menu it builds, so each menu gets its own
                // delete item.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setWidth(mWidth);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });

        //设置滑动菜单点击事件
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (mListener != null) {
                    return mListener.onMenuItemClick(position, menu, index);
                }
                return false;
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuItemClickListener {
        /**
         * Same arguments as the list view's callback; index is the item within the menu, and only
         * one item is added here.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
