/*
 * TextView that reports a touch as consumed only when it lands on a ClickableSpan, so other taps
 * fall through to the parent. onTouchEvent clears mLinkHit and then lets TextView pass the event
 * to its movement method. LocalLinkMovementMethod sets mLinkHit on the widget when the touch hits
 * a link. The flag is written during the super call, so it must be cleared before that call.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含可点击文字的 TextView：只有点中链接时才消费触摸事件，
 * 点在其他位置时事件交给父布局（如列表项点击）。
 * 需配合 LocalLinkMovementMethod 使用。
 */
public class ZTextViewConsume extends TextView {

    private boolean mLinkHit;

    public ZTextViewConsume(Context context) {
        super(context);
    }

    public ZTextViewConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before super because LocalLinkMovementMethod sets it during super.onTouchEvent.
        mLinkHit = false;
        boolean result = super.onTouchEvent(event);
        if (getMovementMethod() instanceof LocalLinkMovementMethod) {
            // With any other movement method, TextView's own result is returned unchanged.
            return mLinkHit;
        }
        return result;
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content, so containers that check for focusable children treat this
        // view as plain text.
        return false;
    }

    /**
     * 只处理点中 ClickableSpan 的触摸，并告知 ZTextViewConsume 是否点中
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            // One shared instance is created on first use and handed to every caller.
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are handled here. Other actions get LinkMovementMethod's default
            // handling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(widget, buffer, event);
            }
            // Converts the touch point to text-layout coordinates by removing padding and adding
            // the scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // With no link under the touch, any link highlight is cleared and mLinkHit stays
            // false.
            if (links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                // The first span at the offset is clicked on up. On down it is only highlighted by
                // selecting its text range.
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            if (widget instanceof ZTextViewConsume) {
                ((ZTextViewConsume) widget).mLinkHit = true;
            }
            return true;
        }
    }
}
