/*
 * Shows a row of ten numbered labels that marks the current page and renumbers itself in blocks of
 * ten. The constructor inflates the layout and calls initViews, which finds the labels, numbers
 * them 1 to 10 and highlights the first. setCurrentPage moves the highlight and, at a block edge,
 * renumbers through setRange.
 */
package com.melrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;

public class PagerNumBar extends LinearLayout {
	private int pageCount = 10;
	private int[] numberIds = new int[] { R.id.tv_pagernum_1,
			R.id.tv_pagernum_2, R.id.tv_pagernum_3, R.id.tv_pagernum_4,
			R.id.tv_pagernum_5, R.id.tv_pagernum_6, R.id.tv_pagernum_7,
			R.id.tv_pagernum_8, R.id.tv_pagernum_9, R.id.tv_pagernum_10 };

	/**
	 * Sized by pageCount at construction; numberIds holds ten ids, so pageCount cannot exceed ten.
	 */
	private TextView[] numberViews = new TextView[pageCount];

	public PagerNumBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.aa_view_pagernum, this);
		initViews();

	}

	private void initViews() {
		for (int i = 0; i < pageCount; i++) {
			numberViews[i] = (TextView) findViewById(numberIds[i]);
		}
		setRange(1);
		numberViews[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.aa_pagernumbar));

		
	}

	private void setRange(int start) {
		for (int i = 0; i < pageCount; i++) {
			numberViews[i].setText(start + i + "");
		}
	}
	public void setCurrentPage(int current,boolean is_plus) {
		for (int i = 0; i < pageCount; i++) {
			numberViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.aa_pagernumbar_un));
		}
		// The highlighted slot is current modulo ten, so current must be non-negative; a negative
		// remainder would index outside the array.
		int mod = current % pageCount;
		numberViews[mod].setBackgroundDrawable(getResources().getDrawable(R.drawable.aa_pagernumbar));	
		
		Log.i("w", "current is"+current+"--余数是："+mod);
		// Forward to current 10 gives mod 0, intnum 1 and setRange(11), so labels read 11 to 20
		// with slot 0 (label 11) lit. Back to current 19 gives mod 9 and setRange(11), with slot 9
		// (label 20) lit.
		switch (mod) {
		case 0:
			if(is_plus){
				int intnum=current / pageCount;
			
				setRange((intnum)*pageCount+1);
				Log.i("w", "方向是：正"+current+"--范围最大是："+((intnum)*pageCount+pageCount));
			}
			break;
		case 9:
			if(!is_plus){
				int intnum=current / pageCount;
				
				setRange((intnum)*pageCount+1);
				Log.i("w", "方向是：反"+current+"--范围最大是："+(intnum)*pageCount);
			}
			break;
			
		default:
			break;
		}
	}

}
