package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.Breed;

/**
 * The grid of the breeds of a material.
 */
public class BreedAdapter extends OldGridAdapter<Breed> {
	public BreedAdapter(Context context) {
		super(context);
	}

	@Override
	String name(Breed item) {
		return item.getBreedName();
	}

	@Override
	String image(Breed item) {
		return item.getImageFilename();
	}
}
