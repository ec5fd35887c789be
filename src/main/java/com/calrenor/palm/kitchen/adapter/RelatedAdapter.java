/*
 * Lists RelatedFood reviews, each row showing the writer's avatar loaded through
 * ImageLoader.displayPortrait, the nickname, the creation time and the content. setData replaces
 * the held list and redraws the list.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.RelatedFood;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.ArrayList;

/**
 * The reviews of a recipe: the writer's picture and name, the time and the text of each.
 */
public class RelatedAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts as an empty list, so no rows show before setData.
	 */
	private ArrayList<RelatedFood> data = new ArrayList<RelatedFood>();

	public RelatedAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<RelatedFood> data) {
		// The caller's list is kept, not copied, so later changes to it show after
		// notifyDataSetChanged.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.old_review_item, parent, false);
		}
		RelatedFood review = data.get(position);
		// Every bind sets all three text views, so a reused row keeps none of the previous
		// review's text.
		ImageLoader.getInstance(context).displayPortrait(review.getAvatar(),
				(ImageView) convertView.findViewById(R.id.img_review_avatar));
		((TextView) convertView.findViewById(R.id.tv_review_nickname)).setText(review.getNickName());
		((TextView) convertView.findViewById(R.id.tv_review_time)).setText(review.getCreateTime());
		((TextView) convertView.findViewById(R.id.tv_review_content)).setText(review.getContent());
		return convertView;
	}
}
