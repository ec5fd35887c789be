/*
 * Reports the soft keyboard showing and hiding by watching this layout's own height. A shrink
 * counts as the keyboard appearing, and any other height change counts as it leaving. The listener
 * must be set before a change happens to hear about it.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZInputSizeChange extends LinearLayout {

    private InputMethodSizeChangeListener mListener;

    public interface InputMethodSizeChangeListener {
        void onInputHide(int currentHeight);
        void onInputShow(int originHeight);
    }

    public ZInputSizeChange(Context context) {
        super(context);
    }

    public ZInputSizeChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZInputSizeChange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputMethodSizeChangeListener(InputMethodSizeChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first sizing, so the initial layout reports nothing. Going from 1800 to
        // 1000 calls onInputShow(1000), and a width-only change with equal heights falls through
        // to onInputHide.
        if(mListener != null && oldh != 0) {
            if(oldh > h) {
                // 键盘显示
                mListener.onInputShow(h);
            } else{
                // 键盘隐藏
                mListener.onInputHide(h);
            }
        }
    }
}
