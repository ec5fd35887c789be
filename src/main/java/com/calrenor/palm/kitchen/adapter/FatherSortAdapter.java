package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.calrenor.palm.kitchen.bean.FatherSort;

import java.util.List;

/**
 * One row of recipe categories: each one's name and picture. The pictures load by their urls, so
 * the bitmaps that the screen passes are not needed.
 */
public class FatherSortAdapter extends OldGridAdapter<FatherSort> {
	public FatherSortAdapter(List<FatherSort> sorts, Context context, List<Bitmap> bitmaps) {
		super(context);
		setData(sorts);
	}

	@Override
	String name(FatherSort item) {
		return item.getType();
	}

	@Override
	String image(FatherSort item) {
		return item.getImage();
	}
}
