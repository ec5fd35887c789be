package com.calrenor.palm.kitchen.view.pull.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.pull.base.PullLayoutBase;

/**
 * 上拉加载尾部：文字提示当前状态
 */
public class PullFooterView extends PullLayoutBase.PullView {

    private TextView mTextView;

    @Override
    public boolean isHeader() {
        return false;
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
        mTextView.setText(ready ? "松开加载" : "上拉加载更多");
    }

    @Override
    public void onWorking() {
        mTextView.setText("正在加载...");
    }

    @Override
    public void onReset() {
        mTextView.setText("上拉加载更多");
    }
}
