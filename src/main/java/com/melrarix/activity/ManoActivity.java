/*
 * Shows one fresh item's detail as a title and a header image, with collect and share actions.
 * onCreate reads the item's extras, sizes the header, asks FreshApi for the detail and reports a
 * view event. The reply arrives at ManoDetailHandler, which calls showDetail. Collecting needs a
 * non-empty session token. With one, FreshApi is called and ManoCollectHandler toasts the outcome;
 * without one, the login screen opens. Sharing shows a bottom popup and dims the window to half
 * opacity, and closing the popup restores full opacity through the dismiss listener.
 */
package com.melrarix.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.activity.DetailActivity;
import com.calrenor.palm.kitchen.activity.LoginActivity;
import com.melrarix.bean.FreshItem;
import com.melrarix.bean.FreshResult;
import com.melrarix.util.FreshApi;
import com.melrarix.util.WindowDimmer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ManoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private RelativeLayout imageLayout;
	private ImageView imageView;
	private TextView contentView;
	private RelativeLayout collectionLayout;
	private RelativeLayout shareLayout;
	private PopupWindow sharePopup;
	private LinearLayout shareView;
	/**
	 * Two handlers keep the replies of the two requests apart. Each one closes the progress dialog
	 * shown before its request.
	 */
	private Handler detailHandler = new ManoDetailHandler(this);
	private Handler collectHandler = new ManoCollectHandler(this);
	String freshId;
	String type;
	String name;
	/**
	 * This starts as the extra passed in and is replaced by the image URL from the detail once it
	 * arrives.
	 */
	String cacheUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_mano);

		freshId = getIntent().getStringExtra("freshId");
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		cacheUrl = getIntent().getStringExtra("cacheUrl");

		View v = this.findViewById(R.id.title_mano);

		this.backButton = ((ImageButton) v
				.findViewById(R.id.ibtn_titlebar_left));
		this.titleView = ((TextView) v.findViewById(R.id.tv_titlebar_center));

		this.backButton.setOnClickListener(this);

		if (name != null)
			this.titleView.setText(name);

		imageLayout = (RelativeLayout) findViewById(R.id.rl_mano);
		ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
		layoutParams.width = UserSession.screenWidth;
		// The integer division runs first. For example, a width of 1000 gives 1000 / 3 = 333, then
		// 333 * 2 = 666, and a width of 1080 gives 720.
		layoutParams.height = UserSession.screenWidth / 3 * 2;
		imageLayout.setLayoutParams(layoutParams);

		imageView = (ImageView) findViewById(R.id.imgv_mano);
		contentView = (TextView) findViewById(R.id.tv_mano_content);

		collectionLayout = (RelativeLayout) findViewById(R.id.rl_mano_collection);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_mano_share);
		collectionLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		showProgressDialog(getString(R.string.loading), this);

		FreshApi.getFreshDetail(detailHandler, freshId, 0);

		// The event is reported as soon as the screen opens, whether or not the detail later
		// loads.
		reportViewCount();
	}

	final void showDetail(FreshResult items) {
		// A null result, a null list or an empty list leaves the views as laid out, without any
		// toast.
		if (items == null || items.getItems() == null
				|| items.getItems().size() == 0) {
			return;
		}

		FreshItem it = items.getItems().get(0);

		if (it != null) {
			if (it.getTitle() != null)
				contentView.setText(it.getTitle());
			// This overwrites cacheUrl even when the new value is null; the image is then simply
			// not loaded.
			cacheUrl = it.getImageUrl();
			if (cacheUrl != null) {
				appManager.displayImage(cacheUrl, imageView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mano_collection:
			collect();
			break;
		case R.id.rl_mano_share:
			showShareMenu();
			// The dim is applied after the popup is shown and is undone only by
			// ManoShareDismissListener.
			WindowDimmer.setBackgroundAlpha(this, 0.50f);
			break;
		case R.id.ibtn_titlebar_left:
			finish();
			break;
		}
	}

	private void collect() {
		// Without a type, the tap does nothing. A type that is not a decimal integer makes
		// parseInt throw, and nothing here catches it.
		if (type != null) {
			int t = Integer.parseInt(type);

			// A session counts as logged in only when the token is non-null and non-empty.
			if (UserSession.token != null && UserSession.token.length() > 0) {
				showProgressDialog(getString(R.string.loading), this);
				FreshApi.collectFresh(collectHandler, freshId, 0, t);
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				i.putExtra("to_login", DetailActivity.class.getName());

				startActivityForResult(i, 17);
			}
		}
	}

	private void showShareMenu() {
		// A new view and popup are built on each share tap, and sharePopup is replaced, so the
		// click listener always closes the most recent popup.
		shareView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_sharebottom, null);
		sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable()); // 设置背景透明
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
		sharePopup.setOnDismissListener(new ManoShareDismissListener(this)); // 监听隐藏事件
		ManoShareClickListener listener = new ManoShareClickListener(this);
		shareView.findViewById(R.id.btn_share_sina).setOnClickListener(listener);
		shareView.findViewById(R.id.btn_share_txwb).setOnClickListener(listener);
		shareView.findViewById(R.id.btn_share_wxcircle).setOnClickListener(listener);
	}

	private void reportViewCount() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("freshId", freshId);
		// The type may be null if the extra was absent; it is put into the event map as it is.
		map.put("freshType", type);

		MobclickAgent.onEvent(this, "fresh_see_count", map);
	}

	/** The detail's answer: shown, or the loading error. */
	private static class ManoDetailHandler extends Handler {
		private final ManoActivity activity;

		ManoDetailHandler(ManoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			if (msg.what == FreshApi.OK) {
				activity.showDetail((FreshResult) msg.obj);
			} else {
				activity.showToast(activity.getString(R.string.loading_error));
			}
		}
	}

	/** The collect's answer: the server's message, or the sending error. */
	private static class ManoCollectHandler extends Handler {
		private final ManoActivity activity;

		ManoCollectHandler(ManoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			// On success, the message object is cast to String and shown as the server's text.
			activity.showToast(msg.what == FreshApi.OK ? (String) msg.obj : activity.getString(R.string.send_error));
		}
	}

	/** A share button: the menu closes (sharing isn't offered here). */
	private static class ManoShareClickListener implements View.OnClickListener {
		private final ManoActivity activity;

		ManoShareClickListener(ManoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Dismissing the popup fires ManoShareDismissListener, which also restores the
			// window's opacity.
			activity.sharePopup.dismiss();
		}
	}

	private static class ManoShareDismissListener implements PopupWindow.OnDismissListener {
		private final ManoActivity activity;

		ManoShareDismissListener(ManoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
			// Full opacity undoes the 0.5 alpha set when the menu was opened.
			WindowDimmer.setBackgroundAlpha(activity, 1f);
		}
	}
}
