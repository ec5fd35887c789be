package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.BrandDetailWhereBuy;

/**
 * The markets that sell a brand's appliance: name and picture each.
 */
public class WhereBuyAdapter extends OldGridAdapter<BrandDetailWhereBuy> {
	public WhereBuyAdapter(Context context) {
		super(context);
	}

	@Override
	String name(BrandDetailWhereBuy item) {
		return item.getMarketName();
	}

	@Override
	String image(BrandDetailWhereBuy item) {
		return item.getImageFilename();
	}
}
