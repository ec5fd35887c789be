/*
 * Shows a list of notifications fetched off the main thread and lets a tap on one open the related
 * recipe's video. onCreate builds the views, the backing list and the adapter, then starts a
 * DetailLoader thread whose result reaches MessageHandler as message 33 on success or 49 on
 * failure. The handler fills the list on the main thread. A tap starts a second thread that
 * fetches the food detail and posts message 18, which launches the video screen. The static
 * instance field points at the live activity from onCreate until that same activity is destroyed.
 */
package com.jalsatro.androidpnclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.activity.BackClickListener;
import com.calrenor.palm.kitchen.activity.VedioActivity;
import com.calrenor.palm.kitchen.adapter.NotificationAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.NotificationItem;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class NotificationDetailsActivity extends BaseActivity {
	/**
	 * The handler is created in a field initializer on the main thread, so it is bound to the main
	 * looper and handleMessage runs there. The weak reference lets a finished activity be
	 * collected while a load is still pending; a late message then finds null and is dropped.
	 */
	private static class MessageHandler extends Handler {
		WeakReference<NotificationDetailsActivity> activityRef;

		MessageHandler(NotificationDetailsActivity activity) {
			this.activityRef = new WeakReference<NotificationDetailsActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NotificationDetailsActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// This runs for every message code, including failures, so any reply ends the loading
			// state and reveals the list.
			activity.loadMoreLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case 33: // notification list loaded
				// The object is whatever DetailLoader passed, which may be null; that case falls
				// to the else branch and gives the same toast as an empty array.
				ApiResult<NotificationItem> items = (ApiResult<NotificationItem>) msg.obj;
				if (items != null) {
					NotificationItem[] notifications = items.getData();
					// An empty or missing array is treated as a failure, and the items already
					// shown are left untouched.
					if (notifications == null || notifications.length == 0) {
						activity.showToast(activity
								.getString(R.string.loading_error));
						return;
					}

					// The list is cleared before copying, so each successful response replaces the
					// shown notifications rather than adding to them.
					activity.items.clear();
					for (NotificationItem i : notifications) {
						activity.items.add(i);
					}
					activity.adapter.setItems(activity.items);
					activity.listView.setAdapter(activity.adapter);
					activity.adapter.notifyDataSetChanged();
				} else {
					activity.showToast(activity
							.getString(R.string.loading_error));
				}
				break;
			case 49: // loading failed
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			case 18: // food details loaded, play its video
				// This dismisses the dialog opened by the item click. A failed detail load arrives
				// as an empty message 18, so submitResult is null and only the dialog closes, with
				// no toast.
				activity.dismissProgressDialog();
				ApiResult<Food> submitResult = (ApiResult<Food>) msg.obj;

				if (submitResult != null) {
					Food[] foods = submitResult.getData();
					if (foods != null && foods.length != 0) {
						// Only the first food is used, and its two URLs are passed in the fixed
						// order A then B as one array extra.
						String[] pathArray = { foods[0].getVideoAUrl(),
								foods[0].getVideoBUrl() };
						Intent intent = new Intent(activity,
								VedioActivity.class);
						// With CLEAR_TOP, if a video activity is already in the task, the
						// activities above it are finished and that one is reused.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("vedio_play_path", pathArray);
						intent.putExtra("from_notifi_detail",
								"from_notifi_detail");
						intent.putExtra("vegetable_id", foods[0].getVegetableId());
                        intent.putExtra("where_from_detailactivity", NotificationDetailsActivity.class.getName());
						activity.startActivity(intent);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the result, even a null one, as message 33, and turns either checked exception into
	 * message 49.
	 */
	private class DetailLoader implements Runnable {

		@Override
		public void run() {
			try {
				ApiResult<NotificationItem> items = ApiClient
						.getNotificationList(isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(
						33, items));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(49);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(49);
			}
		}

	}

	/* 获取控件 */
	private ListView listView;
	private ImageButton backButton;
    private LinearLayout loadMoreLayout;

	/* 集合与监听器 */
	private NotificationAdapter adapter;
	private MessageHandler handler = new MessageHandler(this);
	View.OnClickListener backClickListener = new BackClickListener(this);
	ArrayList<NotificationItem> items;
	public static NotificationDetailsActivity instance = null;

	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sp = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_notification_details2);

		instance = this;

		/* 获取控件 */
		initViews();
        // The list and adapter must exist before the loader starts, because the handler uses both.
        // The adapter is built after initViews so that listView is already set.
        this.items = new ArrayList<NotificationItem>();
		adapter = new NotificationAdapter(this, listView);

		new Thread(new DetailLoader()).start();

	}

	/* 获取控件 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ibtn_notifi_detail_back);
		backButton.setOnClickListener(backClickListener);

        this.loadMoreLayout = ((LinearLayout) findViewById(R.id.notifiDetal_load_more));
        this.listView = ((ListView) findViewById(R.id.lv_notifi_details_listview));
        this.listView.setOnItemClickListener(new NotificationItemClickListener(
                this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The guard stops an older instance being destroyed from clearing a reference that a newer
		// instance has already taken.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * A notification opens the video of the recipe it tells of: the recipe's detail is loaded and
	 * handed to the handler (18); none comes when the loading fails.
	 */
	static class NotificationItemClickListener implements AdapterView.OnItemClickListener {
		private final NotificationDetailsActivity activity;

		NotificationItemClickListener(NotificationDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes items directly, which holds because the adapter is given this
			// same list.
			final String vegetableId = activity.items.get(position).getVegetableId();
			activity.showProgressDialog(activity.getString(R.string.loading), activity);
			// Each tap starts its own thread, so repeated taps can start several loads, and each
			// one that succeeds opens the video.
			new Thread() {
				@Override
				public void run() {
					try {
						activity.handler.sendMessage(activity.handler.obtainMessage(18,
								ApiClient.getFoodDetail(vegetableId, 1, UserSession.userKey, isTraditionalChinese)));
					} catch (JSONException e) {
						// Failures still send code 18 so the progress dialog is closed.
						activity.handler.sendEmptyMessage(18);
					} catch (WSError e) {
						activity.handler.sendEmptyMessage(18);
					}
				}
			}.start();
		}
	}
}
