package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.BuyRecord;

/**
 * Cells of the buy grid: each record's picture and name.
 */
public class BuyRecordAdapter extends BaseListAdapter<BuyRecord> {
	private final GridView gridView;

	public BuyRecordAdapter(Activity activity, GridView gridView) {
		super(activity);
		this.gridView = gridView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(gridView.getContext()).inflate(R.layout.item_old_buy, parent, false);
		}
		BuyRecord record = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_buy_name)).setText(record.getName());
		imageLoader.displayImage(record.getImageUrl(), (ImageView) convertView.findViewById(R.id.iv_buy_image));
		return convertView;
	}
}
