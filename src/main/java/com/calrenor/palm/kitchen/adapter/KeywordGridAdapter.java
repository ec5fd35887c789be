package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.model.Keyword;

import java.util.List;

/**
 * The words of one category of the keyword search. Items take their natural size, so the height
 * and padding that the screen passes are not needed.
 */
public class KeywordGridAdapter extends OldGridAdapter<Keyword> {
	public KeywordGridAdapter(Context context, List<Keyword> keywords, int itemHeight, int itemPadding) {
		super(context);
		setData(keywords);
	}

	@Override
	String name(Keyword item) {
		return item.name;
	}

	@Override
	String image(Keyword item) {
		return null;
	}
}
