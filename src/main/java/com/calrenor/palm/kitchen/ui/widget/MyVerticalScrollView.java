package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scrolling and tells whether a view inside it is on screen.
 */
public class MyVerticalScrollView extends ScrollView {
	private OnScrollChangedListener onScrollChangedListener;

	public MyVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	/** Whether any part of the view shows in the scroll view's window. */
	public boolean isViewVisible(View view) {
		return view.getLocalVisibleRect(new Rect());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
