/*
 * Loads the user's favourites on a background thread and lists their names in a ListView built in
 * code; tapping a row asks the server to remove that recipe and then loads the list again. Both
 * threads report through one main-thread Handler by message code: 1 carries a text to toast, and 0
 * carries the item array, or null when loading failed. favorites keeps the items in the same order
 * as the rows, so a row's position picks its item.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.FavoriteItem;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.net.api.KitchenApi;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Edits the user's favourite recipes: the list of them by name; tapping one takes it out of the
 * favourites.
 */
public class FavEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Replaced only by a successful load, so it stays in step with the names the adapter shows.
	 */
	private final ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
	private ListView favoriteList;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// Code 1 is the removal's reply, or the send error text, shown as it is.
			if (msg.what == 1) {
				showToast((String) msg.obj);
			} else if (msg.obj == null) {
				showToast(getString(R.string.loading_error));
			} else {
				favorites.clear();
				// The array replaces the old items; an empty array gives an empty list rather than
				// an error.
				favorites.addAll(Arrays.asList((FavoriteItem[]) msg.obj));
				ArrayList<String> names = new ArrayList<String>();
				for (FavoriteItem item : favorites) {
					names.add(item.getName());
				}
				favoriteList.setAdapter(new ArrayAdapter<String>(FavEditActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoriteList = new ListView(this);
		favoriteList.setOnItemClickListener(this);
		setContentView(favoriteList);
		load();
	}

	private void load() {
		showProgressDialog(getString(R.string.loading));
		new Thread() {
			@Override
			public void run() {
				try {
					// Asks for page 1 with 100 items a page.
					ApiResult<FavoriteItem> result = KitchenApi.getFavorites(UserSession.userId, 1, 100, isTraditionalChinese, 0);
					// A missing item array becomes an empty one, so the screen shows an empty list
					// instead of the loading error.
					handler.sendMessage(handler.obtainMessage(0, result.getItems() == null ? new FavoriteItem[0] : result.getItems()));
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
				} catch (WSError e) {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read on the main thread before the thread starts, since a later load may replace
		// favorites.
		final String vegetableId = favorites.get(position).getVegetableId();
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendMessage(handler.obtainMessage(1, ApiClient.removeFavorite(UserSession.userId, vegetableId)));
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(1, getString(R.string.send_error)));
				} catch (WSError e) {
					handler.sendMessage(handler.obtainMessage(1, getString(R.string.send_error)));
				}
				// Reloads once the removal has finished, whether it succeeded or failed, so the
				// list follows the server.
				load();
			}
		}.start();
	}
}
