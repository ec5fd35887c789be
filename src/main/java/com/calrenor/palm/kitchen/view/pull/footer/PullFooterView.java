/*
 * Gives the base text pull view a false flag and three prompts: pull up to load more, release to
 * load, and loading.
 */
package com.calrenor.palm.kitchen.view.pull.footer;

import com.calrenor.palm.kitchen.view.pull.base.PullLayoutBase;

/**
 * 上拉加载尾部：文字提示当前状态
 */
public class PullFooterView extends PullLayoutBase.TextPullView {

    public PullFooterView() {
        super(false, "上拉加载更多", "松开加载", "正在加载...");
    }
}
