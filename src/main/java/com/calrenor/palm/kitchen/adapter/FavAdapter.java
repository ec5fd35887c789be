package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.GridView;

import com.calrenor.palm.kitchen.bean.FavoriteItem;

/**
 * The user's favourite recipes in a grid: name and picture each.
 */
public class FavAdapter extends OldGridAdapter<FavoriteItem> {
	public FavAdapter(Context context, Handler handler, int isTraditional, GridView grid) {
		super(context);
	}

	@Override
	String name(FavoriteItem item) {
		return item.getName();
	}

	@Override
	String image(FavoriteItem item) {
		return item.getImageUrl();
	}
}
