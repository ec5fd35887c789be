package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.widget.GridView;

import com.calrenor.palm.kitchen.bean.BuyRecord;

/**
 * Cells of the buy grid: each record's picture and name.
 */
public class BuyRecordAdapter extends OldGridAdapter<BuyRecord> {
	public BuyRecordAdapter(Activity activity, GridView gridView) {
		super(activity);
	}

	@Override
	String name(BuyRecord item) {
		return item.getName();
	}

	@Override
	String image(BuyRecord item) {
		return item.getImageUrl();
	}
}
