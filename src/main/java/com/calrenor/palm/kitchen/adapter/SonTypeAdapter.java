package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.SonType;

/**
 * The grid of an appliance kind's products: each one's name and picture.
 */
public class SonTypeAdapter extends OldGridAdapter<SonType> {
	public SonTypeAdapter(Context context) {
		super(context);
	}

	@Override
	String name(SonType item) {
		return item.getSon_name();
	}

	@Override
	String image(SonType item) {
		return item.getSon_picture_path();
	}
}
