package com.calrenor.palm.kitchen.view.pull.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.pull.base.PullLayoutBase;

/**
 * 下拉刷新头部：文字提示当前状态
 */
public class PullHeaderView extends PullLayoutBase.PullView {

    private TextView mTextView;

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public View createView(Context context, PullLayoutBase parent) {
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setHeight(ZScreenUtil.dp2px(50));
        onReset();
        return mTextView;
    }

    @Override
    public void onPull(float distance, boolean ready) {
        mTextView.setText(ready ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onWorking() {
        mTextView.setText("正在刷新...");
    }

    @Override
    public void onReset() {
        mTextView.setText("下拉刷新");
    }
}
