/*
 * The list view calls this with a fresh, empty menu each time it builds a new row wrapper.
 */
package com.calrenor.palm.kitchen.view.swiplistview;

/**
 * 为列表的每一行建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
