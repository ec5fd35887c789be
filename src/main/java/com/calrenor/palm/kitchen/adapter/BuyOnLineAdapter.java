package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.BrandDetailBuyOnLine;

/**
 * The shops that sell a brand's appliance online: name and picture each.
 */
public class BuyOnLineAdapter extends OldGridAdapter<BrandDetailBuyOnLine> {
	public BuyOnLineAdapter(Context context) {
		super(context);
	}

	@Override
	String name(BrandDetailBuyOnLine item) {
		return item.getShowName();
	}

	@Override
	String image(BrandDetailBuyOnLine item) {
		return item.getImageFilename();
	}
}
