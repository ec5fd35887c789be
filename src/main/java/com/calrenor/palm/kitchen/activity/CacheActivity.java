/*
 * Shows cached dishes on two pager pages, one for completed rows and one for unfinished rows.
 * loadCaches reads both from the tbl_cache content provider and splits them on whether the
 * Complete column equals "true". Boolean tags on the two tab buttons record the active page, and
 * every click handler reads them to choose completedFragment or downloadingFragment. The clear
 * button toggles an edit mode that shows deleteLayout; deleting removes the selected rows through
 * the provider, deletes their local files and reloads both lists, and on the downloading page it
 * also empties UserSession.downloadTasks and rebroadcasts unfinished rows. Entering and leaving
 * edit mode clear and set the canContinue flag of the first running task, which is shared with
 * UserSession.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Cache;
import com.calrenor.palm.kitchen.cacheutil.CompletedCacheFragment;
import com.calrenor.palm.kitchen.cacheutil.CachePagerAdapter;
import com.calrenor.palm.kitchen.cacheutil.DownloadingCacheFragment;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_cache)
public class CacheActivity extends FragmentActivity {

	@ViewInject(R.id.cahce_pager)
	private ViewPager cachePager;
	@ViewInject(R.id.btn_cache_clear)
	private Button clearButton;
	@ViewInject(R.id.cancel_button)
	public Button cancelButton;
	/**
	 * Static, so it holds the delete button injected by the most recently created CacheActivity.
	 */
	@ViewInject(R.id.delete_button)
	public static Button deleteButton;
	/**
	 * The Boolean tags on this button and secondTabButton mark the active page. Each handler
	 * treats the completed page as active only when the first tag is true and the second is false.
	 */
	@ViewInject(R.id.first_button)
	Button firstTabButton;
	@ViewInject(R.id.second_button)
	Button secondTabButton;
	@ViewInject(R.id.cache_delete_layout)
	LinearLayout deleteLayout;
	private ContentResolver contentResolver;

	private CachePagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	CompletedCacheFragment completedFragment;
	DownloadingCacheFragment downloadingFragment;

	boolean firstTabActive = true;

	/**
	 * loadCaches and resumeUnfinishedDownloads both read every row of this table, with no
	 * selection or sort order.
	 */
	private Uri cacheUri = Uri
			.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");
	/**
	 * Refilled in place by loadCaches; these same list objects are passed to the fragments'
	 * newInstance and setCaches.
	 */
	ArrayList<Cache> completedCaches = new ArrayList<Cache>();
	private ArrayList<Cache> downloadingCaches = new ArrayList<Cache>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initViews, which, like every click handler, dereferences the
		// injected pager and buttons.
		ViewUtils.inject(this);
		contentResolver = getContentResolver();
		loadCaches();
		initViews();
	}

	@OnClick({ R.id.ibtn_cache_back, R.id.btn_cache_clear, R.id.delete_button,
			R.id.cancel_button })
	public void cacheClick(View v) {
		List<Cache> deleteList;
		// Computed on every click, back included. The casts need initViews to have set both tags
		// first, because a null tag would throw here.
		if (((Boolean) firstTabButton.getTag()).booleanValue()
				&& !((Boolean) secondTabButton.getTag()).booleanValue()) {
			deleteList = completedFragment.adapter.getSelectedCaches();
		} else {
			deleteList = downloadingFragment.adapter.getSelectedCaches();
		}
		switch (v.getId()) {
		case R.id.ibtn_cache_back:
			finish();
			break;

		case R.id.btn_cache_clear:
			toggleEditMode();
			break;

		case R.id.delete_button:
			deleteSelected(deleteList);
			break;

		case R.id.cancel_button:
			cancelEdit();
			break;
		}
	}

	private void toggleEditMode() {
		// Disabled while the toggle runs and re-enabled at the end.
		clearButton.setEnabled(false);
		if (((Boolean) firstTabButton.getTag()).booleanValue()
				&& !((Boolean) secondTabButton.getTag()).booleanValue()) {
			// The completed page toggles only when the static CompletedCacheFragment.caches has
			// rows, and both directions clear the selection before the list redraws.
			if (CompletedCacheFragment.caches.size() != 0) {
				if (completedFragment.adapter.isEditMode()) {
					completedFragment.adapter.setEditMode(false);
					deleteLayout.setVisibility(View.GONE);
					completedFragment.adapter.selectedItems.clear();
				} else {
					completedFragment.adapter.setEditMode(true);
					deleteLayout.setVisibility(View.VISIBLE);
					completedFragment.adapter.selectedItems.clear();
				}
				completedFragment.adapter.notifyDataSetChanged();

			}
		} else {
			// The downloading page toggles only while the first task in UserSession.downloadTasks
			// exists and is in progress. Entering edit mode sets its canContinue to false and
			// gives the first row type 3; leaving sets canContinue back to true and the row's type
			// to 1.
			if (UserSession.downloadTasks != null && UserSession.downloadTasks.size() != 0) {
				if (UserSession.downloadTasks.get(0) != null
						&& UserSession.downloadTasks.get(0).inProgress == true) {
					if (downloadingFragment.adapter.isEditMode()) {
						UserSession.downloadTasks.get(0).canContinue = true;
						downloadingFragment.caches.get(0).setDownloadType(1);
						downloadingFragment.adapter.setEditMode(false);
						deleteLayout.setVisibility(View.GONE);
						downloadingFragment.adapter.refreshDownloads();
						downloadingFragment.adapter.selectedItems.clear();
					} else {
						UserSession.downloadTasks.get(0).canContinue = false;
						downloadingFragment.caches.get(0).setDownloadType(3);
						downloadingFragment.adapter.selectedItems.clear();
						downloadingFragment.adapter.setEditMode(true);
						deleteLayout.setVisibility(View.VISIBLE);
						downloadingFragment.adapter.refreshDownloads();
						downloadingFragment.adapter.selectedItems.clear();
					}
				}
			}
			// Redrawn whether or not the mode changed.
			downloadingFragment.adapter.notifyDataSetChanged();
		}
		clearButton.setEnabled(true);
	}

	private void deleteSelected(List<Cache> deleteList) {
		// Re-enabled only at the end of the non-empty branch, so an empty selection returns with
		// the button still disabled.
		deleteButton.setEnabled(false);
		String[] whereArgs;

		if (deleteList.size() != 0) {
			// One where argument per selected row, holding its food id; the provider gets them
			// with a null selection string.
			whereArgs = new String[deleteList.size()];
			List<String[]> urlList = new ArrayList<String[]>();
			for (int i = 0; i < deleteList.size(); i++) {
				// Three local paths per row (videoA, videoB, foodImageUrl), kept so the files can
				// be removed after the provider delete.
				String[] foodUrls = new String[3];
				foodUrls[0] = deleteList.get(i).getVideoA();
				foodUrls[1] = deleteList.get(i).getVideoB();
				foodUrls[2] = deleteList.get(i).getFoodImageUrl();
				urlList.add(foodUrls);
				whereArgs[i] = deleteList.get(i).getFoodId();
			}
			getContentResolver().delete(
					Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache_delete"),
					null, whereArgs);
			if (((Boolean) firstTabButton.getTag()).booleanValue()
					&& !((Boolean) secondTabButton.getTag()).booleanValue()) {
				// The label uses the adapter's selected count before the lists reload. A count of
				// zero gives plain Delete; otherwise the count is appended, for example Delete(2).
				if (completedFragment.adapter.getSelectedCount() == 0) {
					deleteButton.setText(R.string.Delete);
				} else {
					deleteButton.setText(getString(R.string.Delete) + "("
							+ completedFragment.adapter.getSelectedCount() + ")");
				}
				completedFragment.adapter.setEditMode(false);
				deleteLayout.setVisibility(View.GONE);

			} else {
				if (downloadingFragment.adapter.getSelectedCount() == 0) {
					deleteButton.setText(R.string.Delete);
				} else {
					deleteButton.setText(getString(R.string.Delete) + "("
							+ downloadingFragment.adapter.getSelectedCount() + ")");
				}
				downloadingFragment.adapter.setEditMode(false);
				deleteLayout.setVisibility(View.GONE);
			}
			// A path is deleted only when it names an existing regular file, so directories and
			// missing paths are skipped.
			for (String[] foodUrl : urlList) {
				for (String path : foodUrl) {
					File file = new File(path);
					if (file.isFile() && file.exists()) {
						file.delete();
					}
				}
			}

			// loadCaches refills both lists from the provider before the active fragment gets its
			// list back and the pager refreshes.
			this.loadCaches();
			if (((Boolean) firstTabButton.getTag()).booleanValue()
					&& !((Boolean) secondTabButton.getTag()).booleanValue()) {
				// tag是第一个页面
				completedFragment.setCaches(completedCaches);
				pagerAdapter.refresh();
			} else {
				downloadingFragment.setCaches(downloadingCaches);
				pagerAdapter.refresh();
				// On the downloading page the task list is emptied and unfinished rows are
				// broadcast again, but only if both ZComUtil checks in resumeUnfinishedDownloads
				// pass.
				UserSession.downloadTasks.clear();
				this.resumeUnfinishedDownloads();
			}

			deleteButton.setEnabled(true);
		}

	}

	private void cancelEdit() {
		cancelButton.setEnabled(false);
		// Leaves edit mode on the active page only; the code below still resets
		// downloadingFragment's rows and selection in either case.
		if (((Boolean) firstTabButton.getTag()).booleanValue()
				&& !((Boolean) secondTabButton.getTag()).booleanValue()) {
			if (completedFragment.adapter.isEditMode()) {
				completedFragment.adapter.setEditMode(false);
				deleteLayout.setVisibility(View.GONE);
				completedFragment.adapter.selectedItems.clear();
			}
			completedFragment.adapter.notifyDataSetChanged();
		} else {
			if (downloadingFragment.adapter.isEditMode()) {
				downloadingFragment.adapter.setEditMode(false);
				deleteLayout.setVisibility(View.GONE);
				downloadingFragment.adapter.selectedItems.clear();
			}
			downloadingFragment.adapter.notifyDataSetChanged();
		}
		// 退出编辑时，让第一个进行中的下载任务继续
		if (UserSession.downloadTasks != null && UserSession.downloadTasks.size() != 0) {
			// Only the first task with inProgress true is visited. It gets canContinue true and
			// the loop stops there, so later tasks keep their flags.
			for (int i = 0; i < UserSession.downloadTasks.size(); i++) {
				if (UserSession.downloadTasks.get(i) != null
						&& UserSession.downloadTasks.get(i).inProgress == true) {
					if (UserSession.downloadTasks.get(i).canContinue == false) {
						UserSession.downloadTasks.get(i).canContinue = true;
					}
					break;
				}
			}
		}
		// Every downloading row gets type 2 and the first is then overwritten with 1, so three
		// rows end as 1, 2, 2, the same order loadCaches assigns.
		for (int i = 0; i < downloadingFragment.caches.size(); i++) {
			downloadingFragment.caches.get(i).setDownloadType(2);
			if (i == 0) {
				downloadingFragment.caches.get(i).setDownloadType(1);
			}

		}
		downloadingFragment.adapter.selectedItems.clear();
		cancelButton.setEnabled(true);
	}

	/*
	 * TabClickListener
	 */
	private class TabClickListener implements View.OnClickListener {
		/**
		 * The pager page this tab shows: 0 is completed and 1 is downloading, matching the order
		 * of fragments in initViews.
		 */
		private int tabIndex = 0;

		public TabClickListener(int i) {
			this.tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.first_button:
				firstTabButton.setBackgroundResource(R.drawable.btn_cache_bg);
				firstTabButton.setTag(true);
				secondTabButton.setBackgroundDrawable(null);
				secondTabButton.setTag(false);
				// Only the completed tab reloads from the provider; the downloading tab keeps its
				// current list.
				loadCaches();
				completedFragment.setCaches(completedCaches);
				completedFragment.adapter.setEditMode(false);
				deleteLayout.setVisibility(View.GONE);
				completedFragment.adapter.selectedItems.clear();
				break;
			case R.id.second_button:
				secondTabButton.setBackgroundResource(R.drawable.btn_cache_bg);
				secondTabButton.setTag(true);
				firstTabButton.setBackgroundDrawable(null);
				firstTabButton.setTag(false);
				downloadingFragment.adapter.setEditMode(false);
				deleteLayout.setVisibility(View.GONE);
				downloadingFragment.adapter.selectedItems.clear();
				break;
			}
			// Runs for both tabs after the tags change. A swipe reaches this same handler because
			// CachePageChangeListener calls performClick.
			cachePager.setCurrentItem(tabIndex);
		}
	}

	private void initViews() {
		// The tags are set here, before any click can arrive, because every handler casts them.
		deleteLayout.setVisibility(View.GONE);
		firstTabButton.setOnClickListener(new TabClickListener(0));
		secondTabButton.setOnClickListener(new TabClickListener(1));
		secondTabButton.setTag(false);
		deleteButton.setEnabled(false);
		firstTabButton.setBackgroundResource(R.drawable.btn_cache_bg);
		firstTabButton.setTag(true);

		fragments = new ArrayList<Fragment>();
		// Both fragments are built from the activity's own list objects.
		completedFragment = CompletedCacheFragment.newInstance(completedCaches, this);
		downloadingFragment = DownloadingCacheFragment.newInstance(downloadingCaches,
				this);

		// The add order fixes the page index (0 completed, 1 downloading), which TabClickListener
		// and CachePageChangeListener both rely on.
		fragments.add(completedFragment);
		fragments.add(downloadingFragment);
		CacheActivity.this.getFragmentManager();
		pagerAdapter = new CachePagerAdapter(this.getSupportFragmentManager(),
				fragments);

		cachePager.setAdapter(pagerAdapter);
		cachePager.setCurrentItem(0);
		// Set after the adapter so that a page change clicks the matching tab.
		cachePager.setOnPageChangeListener(new CachePageChangeListener(this));
	}

	final void loadCaches() {
		// Both lists are cleared first, so each call replaces their contents instead of appending.
		completedCaches.clear();
		downloadingCaches.clear();

		Cursor cursor = contentResolver.query(cacheUri, new String[] { "_id",
				"foodId", "foodName",
				"videoA", "videoB",
				"foodImageUrl", "Complete",
				"videoA_Url",
				"videoA_download_progress",
				"videoA_total_size", "videoB_Url",
				"videoB_download_progress",
				"videoB_total_size", "Image_Url",
				"foodImageUrl_download_progress",
				"foodImageUrl_total_size", "TotalSize" },
				null, null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				Cache cache = new Cache();
				cache.setCacheId(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				cache.setFoodId(cursor.getString(cursor
						.getColumnIndex("foodId")));
				cache.setFoodName(cursor.getString(cursor
						.getColumnIndex("foodName")));
				cache.setVideoA(cursor.getString(cursor
						.getColumnIndex("videoA")));
				cache.setVideoB(cursor.getString(cursor
						.getColumnIndex("videoB")));
				cache.setFoodImageUrl(cursor.getString(cursor
						.getColumnIndex("foodImageUrl")));
				cache.setComplete(cursor.getString(cursor
						.getColumnIndex("Complete")));
				cache.setVideoA_Url(cursor.getString(cursor
						.getColumnIndex("videoA_Url")));
				cache.setVideoA_download_progress(cursor.getString(cursor
						.getColumnIndex("videoA_download_progress")));
				cache.setVideoA_total_size(cursor.getString(cursor
						.getColumnIndex("videoA_total_size")));
				cache.setVideoB_Url(cursor.getString(cursor
						.getColumnIndex("videoB_Url")));
				cache.setVideoB_download_progress(cursor.getString(cursor
						.getColumnIndex("videoB_download_progress")));
				cache.setVideoB_total_size(cursor.getString(cursor
						.getColumnIndex("videoB_total_size")));
				cache.setImage_Url(cursor.getString(cursor
						.getColumnIndex("Image_Url")));
				cache.setFoodImageUrl_download_progress(cursor.getString(cursor
						.getColumnIndex("foodImageUrl_download_progress")));
				cache.setFoodImageUrl_total_size(cursor.getString(cursor
						.getColumnIndex("foodImageUrl_total_size")));
				cache.setTotalSize(cursor.getString(cursor
						.getColumnIndex("TotalSize")));
				// Every row starts as type 3, and unfinished rows are changed below.
				cache.setDownloadType(3);
				// The downloaded size is the sum of the three progress columns as longs; for
				// example, 100 + 200 + 50 gives 350, stored as text. A null or non-numeric column
				// makes Long.parseLong throw NumberFormatException.
				long downloadedSize = Long.parseLong(cache.getVideoA_download_progress())
						+ Long.parseLong(cache.getVideoB_download_progress())
						+ Long.parseLong(cache.getFoodImageUrl_download_progress());
				String downloadedText = String.valueOf(downloadedSize);
				cache.setFoodDownload(downloadedText);
				cache.setIscheck(false);
				// Any value other than exactly "true", null included, counts as unfinished. Such
				// rows get type 2 and the first unfinished row is set to 1, so unfinished rows
				// read 1, 2, 2… while completed rows keep 3.
				if (!"true".equals(cache.getComplete())) {
					cache.setDownloadType(2);
					downloadingCaches.add(cache);
					if (downloadingCaches.size() != 0) {
						if (downloadingCaches.get(0).getDownloadType() != 1) {
							downloadingCaches.get(0).setDownloadType(1);
						}
					}
				} else {
					completedCaches.add(cache);
				}
			}
		}
		cursor.close();

	}

	private void resumeUnfinishedDownloads() {
		// Nothing happens unless ZComUtil.isNetWorkConnected and isWifiConnected both return true.
		if (ZComUtil.isNetWorkConnected(this)) {
			if (ZComUtil.isWifiConnected(this)) {
				Cursor cursor = this.getContentResolver().query(
						Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache"),
						new String[] {
								"_id",
								"foodId",
								"foodName",
								"videoA",
								"videoB",
								"foodImageUrl",
								"Complete",
								"videoA_Url",
								"videoA_download_progress",
								"videoA_total_size",
								"videoB_Url",
								"videoB_download_progress",
								"videoB_total_size",
								"Image_Url",
								"foodImageUrl_download_progress",
								"foodImageUrl_total_size",
								"TotalSize" }, null, null,
						null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Cache cache = new Cache();
						cache.setCacheId(cursor.getString(cursor
								.getColumnIndex(BaseColumns._ID)));
						cache.setFoodId(cursor.getString(cursor
								.getColumnIndex("foodId")));
						cache.setFoodName(cursor.getString(cursor
								.getColumnIndex("foodName")));
						cache.setVideoA(cursor.getString(cursor
								.getColumnIndex("videoA")));
						cache.setVideoB(cursor.getString(cursor
								.getColumnIndex("videoB")));
						cache.setFoodImageUrl(cursor.getString(cursor
								.getColumnIndex("foodImageUrl")));
						cache.setComplete(cursor.getString(cursor
								.getColumnIndex("Complete")));
						cache.setVideoA_Url(cursor.getString(cursor
								.getColumnIndex("videoA_Url")));
						cache.setVideoA_download_progress(cursor
								.getString(cursor
										.getColumnIndex("videoA_download_progress")));
						cache.setVideoA_total_size(cursor.getString(cursor
								.getColumnIndex("videoA_total_size")));
						cache.setVideoB_Url(cursor.getString(cursor
								.getColumnIndex("videoB_Url")));
						cache.setVideoB_download_progress(cursor
								.getString(cursor
										.getColumnIndex("videoB_download_progress")));
						cache.setVideoB_total_size(cursor.getString(cursor
								.getColumnIndex("videoB_total_size")));
						cache.setImage_Url(cursor.getString(cursor
								.getColumnIndex("Image_Url")));
						cache.setFoodImageUrl_download_progress(cursor
								.getString(cursor
										.getColumnIndex("foodImageUrl_download_progress")));
						cache.setFoodImageUrl_total_size(cursor.getString(cursor
								.getColumnIndex("foodImageUrl_total_size")));
						cache.setTotalSize(cursor.getString(cursor
								.getColumnIndex("TotalSize")));
						cache.setDownloadType(3);
						long downloadedSize = Long.parseLong(cache.getVideoA_download_progress())
								+ Long.parseLong(cache.getVideoB_download_progress())
								+ Long.parseLong(cache.getFoodImageUrl_download_progress());
						String downloadedText = String.valueOf(downloadedSize);
						cache.setFoodDownload(downloadedText);
						// Only rows whose Complete is exactly "false" are rebroadcast, so unlike
						// in loadCaches, a null or any other value is skipped. Each such row goes
						// out as its own broadcast, carrying the Cache under the key cache.
						if ("false".equals(cache.getComplete())) {
							Intent intent = new Intent(
									"com.calrenor.palm.kitchen.activity.cahce.continue");
							Bundle bundle = new Bundle();
							bundle.putSerializable("cache", cache);
							intent.putExtras(bundle);
							this.sendBroadcast(intent);
						}
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * A swipe to the other page selects its tab, as a tap on the tab does.
	 */
	static class CachePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final CacheActivity activity;

		/**
		 * Position 0 clicks the first tab; any other position clicks the second.
		 */
		CachePageChangeListener(CacheActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			(position == 0 ? activity.firstTabButton : activity.secondTabButton).performClick();
		}
	}
}
