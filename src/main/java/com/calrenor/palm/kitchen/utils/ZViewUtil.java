/*
 * Stateless static helpers for RecyclerView scroll position and TextView text size and style.
 */
package com.calrenor.palm.kitchen.utils;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class ZViewUtil {

	public static boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null){
			return false;
		}
		// Visible extent plus offset reaching the full range means the viewport touches the end;
		// this is also true when the content fits with nothing to scroll.
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()){
			return true;
		}
		return false;
	}
	
	public static void autoAdaptTextViewTextSize(TextView tv, int tvWidth, String text){
		// A further 10 px margin is reserved. Example: width 200 with 10 px padding on each side
		// leaves 170.
		int availableWidth = tvWidth - tv.getPaddingLeft() - tv.getPaddingRight()-10;
        
        if(availableWidth <= 0)return;
        if(TextUtils.isEmpty(text))return;
        
        // Measuring on a copy leaves the view's own paint unchanged until the final size is
        // applied.
        TextPaint textPaintClone = new TextPaint(tv.getPaint());

        float textSize = textPaintClone.getTextSize();
        
        // shrink the text one pixel at a time until it fits
        while( textPaintClone.measureText(text) > availableWidth){
        	textSize -=1f;
        	textPaintClone.setTextSize(textSize);
        }
        // TextPaint sizes are in pixels, so the unit must be PX rather than the default SP.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	}


	/**
	 * @param textView
	 *          设置删除线
	 */
	public static void setStrikeForTextView(TextView textView) {
		if (textView == null) {
			return;
		}
		textView.getPaint().setAntiAlias(true);//抗锯齿
		// setFlags replaces the whole flag set, so any other paint flags are cleared.
		textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
	}


}
