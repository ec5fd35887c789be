package com.lib.common.libcommon.libbase;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 处理系统栏区域的FrameLayout：拿到状态栏/导航栏的insets后交给回调，由回调调整子View的边距
 */
public class ZLibScrimInsetsFrameLayout extends FrameLayout {
    private OnInsetsCallback mOnInsetsCallback;

    public ZLibScrimInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public ZLibScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the system to hand its insets to this layout.
        setFitsSystemWindows(true);
    }

    /**
     * The insets are consumed here; the callback places the children instead of padding.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (mOnInsetsCallback != null) {
            mOnInsetsCallback.onInsetsChanged(insets);
        }
        return true;
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        mOnInsetsCallback = onInsetsCallback;
    }

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
