/*
 * Backs one grid of search conditions from parallel arrays: the names, the pictures for the chosen
 * cell and the pictures for every other cell. The last two start as the same array until
 * setSelectorImages swaps in another. getView picks a cell's picture by comparing its position
 * with selectedPosition, marks that cell selected, and hides the name when showNames is false.
 * setSelectedPosition redraws the grid, but setSelectorImages does not, so new pictures show only
 * at the next redraw.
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

/**
 * One group of search conditions: each condition's icon, the chosen one in its chosen picture, and
 * its name where the group shows names.
 */
public class ConditionGridAdapter extends BaseAdapter {
	private final Context context;
	private final String[] names;
	private final Integer[] selectedImages;
	private final boolean showNames;
	private Integer[] selectorImages;
	/**
	 * -1 matches no position, so no cell is chosen at first.
	 */
	private int selectedPosition = -1;

	public ConditionGridAdapter(Context context, String[] names, Integer[] selectedImages, boolean showNames) {
		this.context = context;
		this.names = names;
		this.selectedImages = selectedImages;
		this.showNames = showNames;
		this.selectorImages = selectedImages;
	}

	public void setSelectorImages(Integer[] selectorImages) {
		this.selectorImages = selectorImages;
	}

	/** -1 chooses none. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The names array sets the count, so both image arrays must be at least as long as names.
		return names.length;
	}

	@Override
	public String getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_old_grid, parent, false);
		}
		((ImageView) view.findViewById(R.id.iv_old_item))
				.setImageResource(position == selectedPosition ? selectedImages[position] : selectorImages[position]);
		TextView name = (TextView) view.findViewById(R.id.tv_old_item);
		name.setText(names[position]);
		name.setVisibility(showNames ? View.VISIBLE : View.GONE);
		view.setSelected(position == selectedPosition);
		return view;
	}
}
