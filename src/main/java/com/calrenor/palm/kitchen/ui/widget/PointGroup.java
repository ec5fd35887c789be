/*
 * Page dots: setPoints makes one round 8 dp dot a page, 4 dp apart on each side, and marks the
 * first; selectPoint marks one dot dark and the rest light. A pager given through setmPager lets a
 * tap on a dot turn to its page.
 */
package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under a banner: one a page, the current one dark. With a pager set, a tap on a dot turns
 * to its page.
 */
public class PointGroup extends LinearLayout {
	private ViewPager pager;

	public PointGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setPoints(int count) {
		removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View point = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			final int page = i;
			point.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a pager a tap does nothing.
					if (pager != null) {
						pager.setCurrentItem(page);
					}
				}
			});
			addView(point, params);
		}
		selectPoint(0);
	}

	public void selectPoint(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The index wraps by the dot count, so a looping banner can pass its raw position:
			// with 3 dots, index 4 marks the second dot, since 4 % 3 is 1.
			dot.setColor(i == index % Math.max(1, getChildCount()) ? Color.DKGRAY : Color.LTGRAY);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	public void setmPager(ViewPager pager) {
		this.pager = pager;
	}
}
