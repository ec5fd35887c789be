/*
 * Lists Disease items by name and acts as the ListView's click listener, which the constructor
 * registers. A click starts DiseasesClassActivity with the clicked Disease as the "cure_disease"
 * extra.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.DiseasesClassActivity;
import com.calrenor.palm.kitchen.bean.Disease;

import java.util.List;

/**
 * The diseases of a diet-therapy office, by name; a disease opens its recipes.
 */
public class CureMenuAdapter extends ArrayAdapter<Disease> implements AdapterView.OnItemClickListener {
	public CureMenuAdapter(Context context, ListView listView) {
		super(context, R.layout.item_old_text, R.id.tv_old_item);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The list is cleared before addAll, so the call replaces the diseases instead of appending.
	 */
	public void setData(List<Disease> diseases) {
		clear();
		addAll(diseases);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter fills tv_old_item from toString first; the disease name then replaces that
		// text.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_old_item)).setText(getItem(position).getDiseaseName());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), DiseasesClassActivity.class);
		// The Disease object itself goes into the intent, which compiles only because Disease is
		// Serializable or Parcelable.
		intent.putExtra("cure_disease", getItem(position));
		getContext().startActivity(intent);
	}
}
