package com.calrenor.palm.kitchen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked spinners of an address: the province chosen fills the cities, the city the
 * districts. The regions come from RegionDao (the given one, else a new one); the names given
 * first are chosen when found.
 */
public class AddressSelector {
	private final RegionDao regionDao;
	private final SQLiteDatabase database;
	private final boolean ownDao;
	private final Spinner[] spinners;
	private final String[] preset;
	private final Context context;
	private final List<List<String[]>> regions = new ArrayList<List<String[]>>();

	public AddressSelector(RegionDao regionDao, SQLiteDatabase database, Spinner province, Spinner city,
			Spinner district, String selectedProvince, String selectedCity, String selectedDistrict, Context context) {
		this.regionDao = regionDao != null ? regionDao : new RegionDao(context);
		this.ownDao = regionDao == null;
		this.database = database;
		this.spinners = new Spinner[] { province, city, district };
		this.preset = new String[] { selectedProvince, selectedCity, selectedDistrict };
		this.context = context;
		for (int i = 0; i < 3; i++) {
			regions.add(new ArrayList<String[]>());
		}
	}

	/** Fills the provinces and links each spinner to the next. */
	public void bind() {
		for (int i = 0; i < 3; i++) {
			final int level = i;
			spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (level < 2) {
						fill(level + 1, regions.get(level).get(position)[0]);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		fill(0, "0");
	}

	private void fill(int level, String parentId) {
		SQLiteDatabase db = database != null ? database : regionDao.getReadableDatabase();
		List<String[]> list = regionDao.children(db, parentId);
		if (database == null && ownDao) {
			regionDao.close();
		}
		regions.set(level, list);
		List<String> names = new ArrayList<String>();
		int selected = 0;
		for (String[] region : list) {
			if (region[1].equals(preset[level])) {
				selected = names.size();
			}
			names.add(region[1]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinners[level].setAdapter(adapter);
		spinners[level].setSelection(selected);
		if (level < 2 && !list.isEmpty()) {
			fill(level + 1, list.get(selected)[0]);
		}
	}

	/** The chosen province, city and district, as one text with a space between them (as the profile reads it). */
	public String getAddress() {
		StringBuilder address = new StringBuilder();
		for (Spinner spinner : spinners) {
			if (spinner.getSelectedItem() != null) {
				address.append(address.length() > 0 ? " " : "").append(spinner.getSelectedItem());
			}
		}
		return address.toString();
	}
}
