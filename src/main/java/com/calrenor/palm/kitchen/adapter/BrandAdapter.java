/*
 * Lists brands by their names in the old single-text row layout.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.Ingredients.Brand;

import java.util.ArrayList;

/**
 * The brands that sell a breed online: each brand's name.
 */
public class BrandAdapter extends ArrayAdapter<Brand> {
	public BrandAdapter(Context context, ArrayList<Brand> brands) {
		// ArrayAdapter inflates this layout and fills the given TextView with each item's
		// toString; getView then writes the brand name over it.
		super(context, R.layout.item_old_text, R.id.tv_old_item, brands);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row, so only the text needs setting.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_old_item)).setText(getItem(position).getBrandName());
		return view;
	}
}
