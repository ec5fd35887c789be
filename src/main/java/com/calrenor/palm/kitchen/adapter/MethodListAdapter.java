/*
 * Lists a recipe's steps from a MethodItem array. Each row shows a step number counted from 1 by
 * position, the step's description, and its picture loaded through ImageLoader. setData replaces
 * the array and redraws the list; setSelectable decides whether the rows are enabled.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.MethodItem;
import com.calrenor.palm.kitchen.util.ImageLoader;

/**
 * A recipe's method, one row a step: its number, picture and text. Rows can be made not
 * selectable.
 */
public class MethodListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty, so the list has no rows before setData.
	 */
	private MethodItem[] steps = new MethodItem[0];
	private boolean selectable = true;

	public MethodListAdapter(Context context, ListView listView) {
		this.context = context;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setData(MethodItem[] steps) {
		this.steps = steps;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// One answer covers every row, so false disables clicks and selection on all of them;
		// setSelectable itself does not redraw the list.
		return selectable;
	}

	@Override
	public int getCount() {
		return steps.length;
	}

	@Override
	public Object getItem(int position) {
		return steps[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The step number comes from the position, so position 0 shows as 1 and the numbering
		// follows the array order, not any field of the step.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_method_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_method_num)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_method_progress)).setText(steps[position].getDescription());
		ImageLoader.getInstance(context).displayImage(steps[position].getImageUrl(),
				(ImageView) convertView.findViewById(R.id.rv_method_item));
		return convertView;
	}
}
