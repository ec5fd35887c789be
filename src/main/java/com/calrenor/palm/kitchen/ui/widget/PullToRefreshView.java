package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.view.pull.SimplePullLayout;
import com.calrenor.palm.kitchen.view.pull.base.PullLayoutBase;

/**
 * The old screens' pull layout: pulling the content down past its top refreshes it (header), pulling
 * it up past its end loads more (footer). The screen says when either is done.
 */
public class PullToRefreshView extends SimplePullLayout implements PullLayoutBase.OnPullListener {
	private HeaderRefreshListener headerListener;
	private FooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPullListener(this);
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Shows the header refreshing, as while the screen loads its first page. */
	public void showHeaderRefreshing() {
		showWorking(true);
	}

	public void onHeaderRefreshComplete() {
		finishPull();
	}

	public void onFooterRefreshComplete() {
		finishPull();
	}

	/** Ends whichever of the two is running. */
	public void onRefreshComplete() {
		finishPull();
	}

	@Override
	public void onPullDownRefresh() {
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		} else {
			finishPull();
		}
	}

	@Override
	public void onPullUpLoad() {
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		} else {
			finishPull();
		}
	}

	public interface HeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface FooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** The same listeners under the names that some screens use. */
	public interface OnHeaderRefreshListener extends HeaderRefreshListener {
	}

	public interface OnFooterRefreshListener extends FooterRefreshListener {
	}
}
