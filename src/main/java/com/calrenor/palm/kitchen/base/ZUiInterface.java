/*
 * Single-method contract that views implement to redraw after their data grows.
 */
package com.calrenor.palm.kitchen.base;

public interface ZUiInterface {

    /**
     * 添加数据之后更新显示
     */
    void toRefreshsView();
}
