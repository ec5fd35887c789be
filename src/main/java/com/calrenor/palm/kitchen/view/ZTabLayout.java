/*
 * Adds no behaviour of its own: each constructor passes straight to ZMsgTabLayout, so this tab bar
 * acts exactly like that class under another type name.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页签栏（R.styleable.ZTabLayout 属性）。实现与消息页签 ZMsgTabLayout 相同，
 * ZTabLayout.TabItemName 即 ZMsgTabLayout.TabItemName。
 */
public class ZTabLayout extends ZMsgTabLayout {

    public ZTabLayout(Context context) {
        super(context);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
