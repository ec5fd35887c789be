/*
 * Shows a list of soup recommendations loaded once, on a background thread started from
 * registerActivity. SoupLoadTask calls ApiClient.getSoupRecommendations and posts code 16 with the
 * list, or code 32 on failure, to SoupHandler, which binds the list or shows an error toast on the
 * main thread. Tapping a row opens MttDetailActivity with that row's id and name.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.adapter.SoupAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class SellSoupRecommendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.lv_ssr_latest)
	private ListView soupList;
	@ViewInject(R.id.ibtn_ssr_back)
	private ImageButton backButton;
	private SoupAdapter soupAdapter;
	private SoupHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellsouprecommend);
		ViewUtils.inject(this);
		registerActivity();
	}

	private void registerActivity() {
		// The handler must exist before the thread starts, since the task posts to it; creating it
		// here on the main thread makes its messages run there.
		handler = new SoupHandler();
		soupAdapter = new SoupAdapter(this);
		soupList.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		new Thread(new SoupLoadTask()).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on each row view's tag being a SoupAdapter.ViewHolder whose data is a String map;
		// any other tag fails the casts with ClassCastException.
		SoupAdapter.ViewHolder holder = (com.calrenor.palm.kitchen.adapter.SoupAdapter.ViewHolder) view
				.getTag();
		HashMap<String, String> data = (HashMap<String, String>) holder.data;
		Intent intent = new Intent(this, MttDetailActivity.class);
		// The row map's "id" and "name" values become the giftBoxId and giftBoxName extras.
		intent.putExtra("giftBoxId", data.get("id"));
		intent.putExtra("giftBoxName", data.get("name"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_ssr_back:
			this.finish();
			break;
		}
	}

	private class SoupLoadTask implements Runnable {

		@Override
		public void run() {
			try {
				ArrayList<HashMap<String, String>> list = ApiClient.getSoupRecommendations();
				handler.sendMessage(handler.obtainMessage(
						16, list));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(32);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(32);
			}
		}
	}

	private class SoupHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) msg.obj;
				// A null list leaves the list view without an adapter and shows no toast.
				if (list != null) {
					soupAdapter.setData(list);
					soupList.setAdapter(soupAdapter);
				}
				break;
			case 32:
				showToast(getString(R.string.loading_error));
				break;
			}
		}
	}
}
