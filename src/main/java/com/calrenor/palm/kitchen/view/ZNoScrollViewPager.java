/*
 * Lets callers turn off swiping, in which case both touch hooks return false without reaching
 * ViewPager.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe can be switched off; pages then change only through setCurrentItem.
 */
public class ZNoScrollViewPager extends ViewPager {

    /**
     * false by default, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean mNoScroll = false;

    public ZNoScrollViewPager(Context context) {
        super(context);
    }

    public ZNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits before super, so while swiping is off the pager never intercepts and
        // child views get every touch.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same rule for touches that reach the pager itself: they are not consumed and start no
        // drag.
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
