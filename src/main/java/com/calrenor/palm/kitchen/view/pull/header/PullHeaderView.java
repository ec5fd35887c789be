/*
 * Same as the footer, but passes true and the refresh prompts: pull down to refresh, release to
 * refresh, and refreshing.
 */
package com.calrenor.palm.kitchen.view.pull.header;

import com.calrenor.palm.kitchen.view.pull.base.PullLayoutBase;

/**
 * 下拉刷新头部：文字提示当前状态
 */
public class PullHeaderView extends PullLayoutBase.TextPullView {

    public PullHeaderView() {
        super(true, "下拉刷新", "松开刷新", "正在刷新...");
    }
}
