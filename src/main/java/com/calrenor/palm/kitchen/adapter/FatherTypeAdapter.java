/*
 * Shows FatherType entries in the shared OldGridAdapter grid, each cell giving the entry's name
 * and the picture named by its image filename; setList replaces the shown list.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.bean.FatherType;

import java.util.ArrayList;

/**
 * The grid of appliance kinds.
 */
public class FatherTypeAdapter extends OldGridAdapter<FatherType> {
	public FatherTypeAdapter(Context context) {
		super(context);
	}

	public void setList(ArrayList<FatherType> types) {
		setData(types);
	}

	@Override
	String name(FatherType item) {
		return item.getName();
	}

	@Override
	String image(FatherType item) {
		return item.getImageFilename();
	}
}
