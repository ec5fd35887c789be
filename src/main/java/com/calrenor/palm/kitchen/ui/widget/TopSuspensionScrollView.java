package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the recipe screen, whose tab bar stays on top: it also reports how far it has
 * scrolled, so the screen can pin the bar.
 */
public class TopSuspensionScrollView extends MyVerticalScrollView {
	private OnScrollListener onScrollListener;

	public TopSuspensionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListeners(OnScrollListener scrollListener, OnScrollChangedListener changedListener) {
		onScrollListener = scrollListener;
		setOnScrollListener(changedListener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
