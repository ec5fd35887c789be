/*
 * Shows a paged grid of top-level kinds, appending each page fetched from the API as the user
 * scrolls. registerActivity starts ListLoader for the current page. ListLoader posts message 17
 * with the result, or 34 on a JSON or service error, to FatherResultHandler. The handler appends
 * the items to types, syncs currentPage and totalPages from the returned PageInfo, and binds the
 * grid. Scroll events request the next page until totalPages is passed. Tapping a kind opens
 * SonTypeActivity.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.FatherTypeAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.FatherType;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.KitchenApi;
import com.calrenor.palm.kitchen.ui.widget.MyGridView;
import com.calrenor.palm.kitchen.ui.widget.MyVerticalScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FatherTypeActivity extends BaseActivity {

	private FatherResultHandler handler;
	private com.calrenor.palm.kitchen.adapter.FatherTypeAdapter adapter;

	@ViewInject(R.id.ibtn_home_appliances_back)
	private ImageButton backButton;
	@ViewInject(R.id.gv_fathertype)
	private MyGridView gridView;
	@ViewInject(R.id.tv_NoData)
	private TextView emptyView;
	@ViewInject(R.id.sv_vertical)
	private MyVerticalScrollView scrollView;
	/**
	 * Paging state is shared by the scroll listener, the worker thread that reads it and the
	 * handler that overwrites it from the server reply.
	 */
	private int pageSize = 15;
	private int currentPage = 1;
	private int totalPages = 1;
	/**
	 * Grows across pages; items are only added, never removed.
	 */
	List<FatherType> types = new ArrayList<FatherType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_appliances_father);
		ViewUtils.inject(this);
		registerActivity();

	}

	public void registerActivity() {
		// Created on the main thread, so replies from loader threads are handled there.
		handler = new FatherResultHandler();
		adapter = new FatherTypeAdapter(this);
		backButton.setOnClickListener(new FatherBackClickListener(this));
		showProgressDialog(this.getString(R.string.loading), this);
		// The first load starts before the listeners are attached; its reply arrives later on the
		// main thread.
		new Thread(new FatherTypeActivity.ListLoader()).start();
		gridView.setOnItemClickListener(new FatherItemClickListener(this));
		scrollView.setOnScrollListener(new FatherTypeActivity.ScrollLoader());
	}

	private class ScrollLoader implements
			MyVerticalScrollView.OnScrollChangedListener {
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Each scroll callback moves to the next page. Example: with totalPages 3, after page
			// 3 arrives, the next scroll makes it 4, which is past the total, so a toast is shown
			// instead of a load.
			currentPage++;
			if (currentPage > totalPages) {
				showToast(getString(R.string.is_last_page));
			} else {
				new Thread(new ListLoader()).start();
			}
		}
	}

	private class ListLoader implements Runnable {

		@Override
		public void run() {

			try {
				// Reads currentPage when the thread runs, so it fetches whichever page the
				// listener last advanced to.
				ApiResult<FatherType> resultList = KitchenApi.getFatherTypes(
						isTraditionalChinese, currentPage, pageSize);
				handler.sendMessage(handler.obtainMessage(
						17, resultList));
			} catch (JSONException e) {

				// Both parse and service failures map to 34, which the handler turns into a
				// loading-error toast.
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}

		}
	}

	private class FatherResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog for every message type, including errors.
			dismissProgressDialog();
			switch (msg.what) {
			case 17:
				com.calrenor.palm.kitchen.bean.ApiResult<FatherType> fatherType = (com.calrenor.palm.kitchen.bean.ApiResult<FatherType>) msg.obj;
				if (fatherType != null) {
					FatherType[] colStories = fatherType.getItems();
					PageInfo pi = fatherType.getPageInfo();

					// An empty page returns without showing the empty view; only a null result
					// shows it.
					if (colStories == null || colStories.length == 0) {
						return;
					}
					// Without paging info the list counts as one page, so the next scroll only
					// shows the last-page toast.
					if (pi == null) {
						currentPage = 1;
						totalPages = 1;
					} else {
						// The server's page number replaces the locally advanced counter.
						currentPage = fatherType.getPageInfo().getCurrentPage();
						totalPages = fatherType.getPageInfo().getTotalPages();
					}

					for (FatherType type : colStories) {
						types.add(type);
					}

					// The whole accumulated list is handed to the adapter, and the grid is bound
					// again after each page.
					adapter.setList((ArrayList<FatherType>) types);
					gridView.setAdapter(adapter);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				break;

			case 34:
				showToast(getString(R.string.loading_error));
				break;
			}
		}
	}

	/** The back button closes the screen. */
	static class FatherBackClickListener implements View.OnClickListener {
		private final FatherTypeActivity activity;

		FatherBackClickListener(FatherTypeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** A kind opens its products, by the kind's id (kitchenId) and name. */
	static class FatherItemClickListener implements AdapterView.OnItemClickListener {
		private final FatherTypeActivity activity;

		FatherItemClickListener(FatherTypeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes the kind from the grid's adapter at the tapped position.
			FatherType type = (FatherType) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity, SonTypeActivity.class);
			// The whole object goes into the intent, which requires FatherType to be Serializable
			// or Parcelable; its id and name are added as separate extras.
			intent.putExtra("fatherType", type);
			intent.putExtra("kitchenId", type.getId());
			intent.putExtra("father_name", type.getName());
			activity.startActivity(intent);
		}
	}
}
