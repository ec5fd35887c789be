/*
 * Shows one page of cached recipes through the nested CacheAdapter, which also holds the page's
 * edit mode and selection. init builds the adapter and stores the page kind in the fragment's
 * arguments, and a fragment rebuilt without init recreates its adapter from them in onCreateView.
 * Each downloading row's button sends a pause or continue broadcast. In edit mode a tap toggles
 * the row's selection and updates the cache screen's delete button. refreshDownloads reads
 * progress again from the tbl_cache provider.
 */
package com.calrenor.palm.kitchen.cacheutil;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.CacheActivity;
import com.calrenor.palm.kitchen.bean.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache screen's page of completed recipes.
 */
public class CompletedCacheFragment extends Fragment {
	/**
	 * Static, so every instance shares one list and setCaches replaces it for all of them; it
	 * outlives the fragment, which lets onCreateView refill a rebuilt adapter.
	 */
	public static ArrayList<Cache> caches = new ArrayList<Cache>();
	public CacheAdapter adapter;

	public static CompletedCacheFragment newInstance(ArrayList<Cache> caches, Context context) {
		return init(new CompletedCacheFragment(), caches, context, false);
	}

	/**
	 * The adapter must exist before setCaches, because setCaches passes the list straight to it.
	 */
	static <T extends CompletedCacheFragment> T init(T fragment, ArrayList<Cache> caches, Context context, boolean downloading) {
		fragment.adapter = new CacheAdapter(context, downloading);
		Bundle args = new Bundle();
		// Arguments are kept when Android rebuilds the fragment, while the adapter field is lost.
		args.putBoolean("downloading", downloading);
		fragment.setArguments(args);
		fragment.setCaches(caches);
		return fragment;
	}

	public void setCaches(ArrayList<Cache> caches) {
		CompletedCacheFragment.caches = caches;
		adapter.setCaches(caches);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Null when the fragment was created by its no-argument constructor instead of init.
		if (adapter == null) {
			Bundle args = getArguments();
			boolean downloading = args != null && args.getBoolean("downloading");
			adapter = new CacheAdapter(getActivity(), downloading);
			// The downloading page's list is not in the static field, so its rebuilt adapter
			// starts empty until setCaches is called again.
			if (!downloading) {
				adapter.setCaches(caches);
			}
		}
		return adapter.createList(inflater, container);
	}

	/**
	 * The rows of one page: a recipe's name and progress; in edit mode a tap selects it for deleting,
	 * and the cache screen's delete button counts the selection. On the downloading page each row
	 * pauses or continues its download.
	 */
	public static class CacheAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private static final Uri CACHE_URI = Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");
		private final Context context;
		private final boolean downloading;
		private List<Cache> caches = new ArrayList<Cache>();
		private boolean editMode;
		public List<Cache> selectedItems = new ArrayList<Cache>();

		public CacheAdapter(Context context, boolean downloading) {
			this.context = context;
			this.downloading = downloading;
		}

		void setCaches(List<Cache> caches) {
			this.caches = caches;
			notifyDataSetChanged();
		}

		View createList(LayoutInflater inflater, ViewGroup container) {
			View view = inflater.inflate(R.layout.fragment_old_cache_list, container, false);
			ListView list = (ListView) view.findViewById(R.id.lv_old_cache);
			list.setEmptyView(view.findViewById(R.id.tv_old_cache_empty));
			list.setAdapter(this);
			list.setOnItemClickListener(this);
			return view;
		}

		public boolean isEditMode() {
			return editMode;
		}

		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
			notifyDataSetChanged();
		}

		public List<Cache> getSelectedCaches() {
			// A copy, so a caller can delete the chosen recipes while the selection changes.
			return new ArrayList<Cache>(selectedItems);
		}

		public int getSelectedCount() {
			return selectedItems.size();
		}

		/** Reads the downloads' progress again from tbl_cache and shows it. */
		public void refreshDownloads() {
			for (Cache cache : caches) {
				Cursor cursor = context.getContentResolver().query(CACHE_URI, new String[] { "videoA_download_progress",
						"videoB_download_progress", "foodImageUrl_download_progress", "Complete" }, "foodId = ?",
						new String[] { cache.getFoodId() }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						long done = 0;
						// Sums the three progress columns into one byte count, e.g. 100 + 200 + 50
						// = 350; a null column counts 0, and text that is not a number makes
						// parseLong throw.
						for (int i = 0; i < 3; i++) {
							done += cursor.isNull(i) ? 0 : Long.parseLong(cursor.getString(i));
						}
						cache.setFoodDownload(String.valueOf(done));
						cache.setComplete(cursor.getString(3));
					}
					cursor.close();
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return caches.size();
		}

		@Override
		public Cache getItem(int position) {
			return caches.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused, so every checkbox, text and button state is set again below on
			// each call.
			View view = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.item_old_cache, parent, false);
			final Cache cache = caches.get(position);
			((TextView) view.findViewById(R.id.tv_old_cache_name)).setText(cache.getFoodName());
			CheckBox check = (CheckBox) view.findViewById(R.id.cb_old_cache);
			check.setVisibility(editMode ? View.VISIBLE : View.GONE);
			check.setChecked(selectedItems.contains(cache));
			TextView state = (TextView) view.findViewById(R.id.tv_old_cache_state);
			Button toggle = (Button) view.findViewById(R.id.btn_old_cache_toggle);
			// Hidden in edit mode so that a tap on the row selects it instead.
			toggle.setVisibility(downloading && !editMode ? View.VISIBLE : View.GONE);
			if (downloading) {
				// DOWNLOAD shows downloading, WAIT shows waiting and any other type shows paused.
				int text = cache.getDownloadType() == Cache.DOWNLOAD ? R.string.old_cache_downloading
						: cache.getDownloadType() == Cache.WAIT ? R.string.old_cache_waiting : R.string.old_cache_paused;
				state.setText(context.getString(text) + " " + cache.getFoodDownload());
				toggle.setText(cache.getDownloadType() == Cache.PAUSE ? R.string.old_cache_continue : R.string.old_cache_pause);
				toggle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A row that is downloading or waiting gets pause, a paused row gets
						// continue; setPackage keeps the broadcast inside this app.
						boolean pause = cache.getDownloadType() != Cache.PAUSE;
						Intent intent = new Intent("com.calrenor.palm.kitchen.activity.cahce." + (pause ? "pause" : "continue"));
						intent.setPackage(context.getPackageName());
						intent.putExtra("cache", cache);
						context.sendBroadcast(intent);
						// The row's state changes at once, without waiting for any reply to the
						// broadcast.
						cache.setDownloadType(pause ? Cache.PAUSE : Cache.DOWNLOAD);
						notifyDataSetChanged();
					}
				});
			} else {
				state.setText(cache.getTotalSize());
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Outside edit mode a tap does nothing.
			if (!editMode) {
				return;
			}
			Cache cache = caches.get(position);
			// remove returns false when the recipe was not selected, so one call toggles it.
			if (!selectedItems.remove(cache)) {
				selectedItems.add(cache);
			}
			Button delete = CacheActivity.deleteButton;
			if (delete != null) {
				delete.setEnabled(!selectedItems.isEmpty());
				// Three selected recipes read as Delete(3); with none the plain label shows and
				// the button is disabled.
				delete.setText(selectedItems.isEmpty() ? context.getString(R.string.Delete)
						: context.getString(R.string.Delete) + "(" + selectedItems.size() + ")");
			}
			notifyDataSetChanged();
		}
	}
}
