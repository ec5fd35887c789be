/*
 * Pages through community activities, one ImageView per page, each loaded with the title picture
 * and opening the activity's screen when tapped. With two or more activities the count is
 * Integer.MAX_VALUE and positions wrap by modulo, so the pager can keep going forward; with zero
 * or one it is a plain pager.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.activity.CommunityDynamicActivitiesActivity;
import com.calrenor.palm.kitchen.bean.DynamicActivities;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.List;

/**
 * The community's banner of activities: it pages round and round, so its count is endless where
 * there are two or more; each page is an activity's title picture and opens the activity.
 */
public class BannerAdapter extends PagerAdapter {
	private final Context context;
	private final List<DynamicActivities> activities;

	public BannerAdapter(Context context, List<DynamicActivities> activities) {
		this.context = context;
		this.activities = activities;
	}

	/** The number of activities. */
	public int getRealCount() {
		return activities.size();
	}

	@Override
	public int getCount() {
		// For example, 0 gives 0 pages and 1 gives 1 page, so a single banner can't scroll onto
		// itself.
		return getRealCount() < 2 ? getRealCount() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the position, e.g. 3 activities and position 7 give 7 % 3 = 1, the second one;
		// with none, the count of 0 means this is never called.
		final DynamicActivities activity = activities.get(position % getRealCount());
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance(context).displayImage(activity.getTitleImageFileName(), page);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target screen reads the activity's id under "dActivitiesId" and type 2.
				context.startActivity(new Intent(context, CommunityDynamicActivitiesActivity.class)
						.putExtra("dActivitiesId", activity.getId()).putExtra("type", 2));
			}
		});
		// A new view each time; destroyItem removes it, and the pager matches pages by identity.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
