/*
 * Makes one centred TextView page per BrandMovie showing its name, and gives every page the same
 * click listener. The listener tells the pages apart by the Integer position stored as each view's
 * tag.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.bean.BrandMovie;

import java.util.List;

/**
 * A brand's videos, one page each showing its name; a tap on a page hands its index (the view's
 * tag) to the click listener.
 */
public class MoviePagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<BrandMovie> movies;
	private final View.OnClickListener listener;

	public MoviePagerAdapter(Context context, List<BrandMovie> movies, View.OnClickListener listener) {
		this.context = context;
		this.movies = movies;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built each time the pager instantiates a page, and destroyItem removes it.
		TextView page = new TextView(context);
		page.setGravity(Gravity.CENTER);
		page.setText(movies.get(position).getName());
		// The tag is the boxed int position, so the listener reads it as an Integer that indexes
		// the same movies list.
		page.setTag(position);
		page.setOnClickListener(listener);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
