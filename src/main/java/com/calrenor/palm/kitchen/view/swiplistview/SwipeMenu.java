/*
 * Holds one row's menu items in insertion order, which the list view reads through the
 * package-private getter to build buttons.
 */
package com.calrenor.palm.kitchen.view.swiplistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入的顺序从左到右排列的菜单项
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list, not a copy.
     */
    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
