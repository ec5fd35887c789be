/*
 * Shows a month meal: a header image, a description that can be expanded, and a grid of its
 * dishes, plus collect and share actions. onCreate injects the annotated views, sizes the header,
 * collapses the text to six lines, asks FreshApi for the meal and reports a view event.
 * MealDetailHandler passes the reply to showDetail, which fills the text and image and binds the
 * dish grid, whose taps open a recipe. Collecting needs a non-empty session token and otherwise
 * opens login. Sharing shows a bottom popup over a half-dimmed window, and full opacity returns
 * when the popup is dismissed. The expand button toggles the text between six lines and an
 * effectively unlimited height.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.activity.LoginActivity;
import com.calrenor.palm.kitchen.activity.RevisionDetailActivity;
import com.calrenor.palm.kitchen.ui.widget.MyGridView;
import com.melrarix.adapter.MealGridAdapter;
import com.melrarix.bean.MealItem;
import com.melrarix.bean.MealResult;
import com.melrarix.util.FreshApi;
import com.melrarix.util.WindowDimmer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MealActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.imgv_monthmeal)
	private ImageView imageView;
	@ViewInject(R.id.tv_monthmeal_content)
	private TextView contentView;
	@ViewInject(R.id.tv_monthmeal_strech)
	private TextView expandButton;
	@ViewInject(R.id.gridview_meal)
	private MyGridView gridView;
	@ViewInject(R.id.scroll_monthmeal)
	ScrollView scrollView;
	private ImageButton backButton;
	@ViewInject(R.id.rl_monthmeal)
	private RelativeLayout headerLayout;
	@ViewInject(R.id.rl_monthmeal_collection)
	private RelativeLayout collectionLayout;
	@ViewInject(R.id.rl_monthmeal_share)
	private RelativeLayout shareLayout;
	private TextView titleView;
	/**
	 * This must stay in step with the maxLines set on contentView; it starts false because
	 * onCreate sets six lines.
	 */
	private boolean expanded = false;
	private PopupWindow sharePopup;
	private LinearLayout shareView;
	private Handler detailHandler = new MealDetailHandler(this);
	private Handler collectHandler = new MealCollectHandler(this);

	String freshId;
	String type;
	String name;
	String cacheUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_meal);
		// Injection must come after setContentView, since it looks the views up in the inflated
		// layout, and before headerLayout and the other injected fields are used below.
		ViewUtils.inject(this);

		freshId = getIntent().getStringExtra("freshId");
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");

		// The title bar's views are not annotated, so they are looked up inside the included title
		// view by hand.
		View v = this.findViewById(R.id.title_meal);

		backButton = ((ImageButton) v.findViewById(R.id.ibtn_titlebar_left));
		titleView = ((TextView) v.findViewById(R.id.tv_titlebar_center));

		this.backButton.setOnClickListener(this);

		if (name != null)
			this.titleView.setText(name);

		ViewGroup.LayoutParams lay = headerLayout.getLayoutParams();
		lay.width = UserSession.screenWidth;
		// The height is two thirds of the screen width, with integer division first; for example,
		// 1000 gives 333 * 2 = 666.
		lay.height = UserSession.screenWidth / 3 * 2;

		headerLayout.setLayoutParams(lay);

		// The description starts collapsed, matching expanded = false.
		contentView.setMaxLines(6);
		expandButton.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		showProgressDialog(getString(R.string.loading), this);
		// The meal is requested once per creation, and there is no retry after a failure beyond
		// the toast.
		FreshApi.getMealDetail(detailHandler, freshId, 0);

		reportViewCount();
	}

	final void showDetail(MealResult items) {
		// Any missing level of the result leaves the screen empty, with no toast, and only the
		// first item is used.
		if (items != null && items.getItems() != null
				&& items.getItems().size() != 0) {
			MealItem item = items.getItems().get(0);

			if (item != null) {
				if (item.getContent() != null)
					contentView.setText(item.getContent());

				cacheUrl = item.getImageUrl();
				// The URL check uses the cached value, but the image is loaded from
				// item.getImageUrl() again, which returns the same value here.
				if (cacheUrl != null)
					appManager.displayImage(item.getImageUrl(), imageView);

				// The grid adapter is built from the item's dishes, and MealGridItemClickListener
				// reads each dish back through that adapter.
				gridView.setAdapter(new MealGridAdapter(this, item.getDishes()));
				gridView.setOnItemClickListener(new MealGridItemClickListener(
						this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_monthmeal_collection:
			collect();
			break;
		case R.id.rl_monthmeal_share:
			showShareMenu();
			WindowDimmer.setBackgroundAlpha(this, 0.50f);
			break;
		case R.id.tv_monthmeal_strech:
			// The unchanged layout params are set again after maxLines changes, so the view is
			// laid out anew at its new height.
			ViewGroup.LayoutParams lay = contentView.getLayoutParams();

			if (expanded) {
				contentView.setMaxLines(6);
				expanded = false;
				expandButton.setText("展开");
			} else {
				// 999 lines acts as no limit for the expanded description.
				contentView.setMaxLines(999);
				expanded = true;
				expandButton.setText("收起");
			}

			contentView.setLayoutParams(lay);
			break;
		case R.id.ibtn_titlebar_left:
			finish();
			break;
		}
	}

	private void collect() {
		if (type != null) {
			// A type that is not a decimal integer makes parseInt throw, and nothing here catches
			// it; a null type makes the tap do nothing.
			int t = Integer.parseInt(type);

			if (UserSession.token != null && UserSession.token.length() > 0) {
				showProgressDialog(getString(R.string.loading), this);
				FreshApi.collectFresh(collectHandler, freshId, 0, t);
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				// Login is started for a result with request code 17, and the extra names this
				// class.
				i.putExtra("to_login", MealActivity.class.getName());

				startActivityForResult(i, 17);
			}
		}
	}

	private void showShareMenu() {
		shareView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_sharebottom, null);
		// A new popup replaces sharePopup on each share tap, so the share and dismiss listeners
		// always act on the latest one.
		sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable()); // 设置背景透明
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
		sharePopup.setOnDismissListener(new MealShareDismissListener(this)); // 监听隐藏事件
		MealShareClickListener listener = new MealShareClickListener(this);
		shareView.findViewById(R.id.btn_share_sina).setOnClickListener(listener);
		shareView.findViewById(R.id.btn_share_txwb).setOnClickListener(listener);
		shareView.findViewById(R.id.btn_share_wxcircle).setOnClickListener(listener);
	}

	private void reportViewCount() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("freshId", freshId);
		// The type is added to the view event as received, and it may be null.
		map.put("freshType", type);

		MobclickAgent.onEvent(this, "fresh_see_count", map);
	}

	/** The detail's answer: shown, or the loading error. */
	private static class MealDetailHandler extends Handler {
		private final MealActivity activity;

		MealDetailHandler(MealActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			if (msg.what == FreshApi.OK) {
				activity.showDetail((MealResult) msg.obj);
			} else {
				activity.showToast(activity.getString(R.string.loading_error));
			}
		}
	}

	/** The collect's answer: the server's message, or the sending error. */
	private static class MealCollectHandler extends Handler {
		private final MealActivity activity;

		MealCollectHandler(MealActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			// On success, the message object is taken as the server's text; any other code shows
			// the sending error.
			activity.showToast(msg.what == FreshApi.OK ? (String) msg.obj : activity.getString(R.string.send_error));
		}
	}

	/** A share button: the menu closes (sharing isn't offered here). */
	private static class MealShareClickListener implements View.OnClickListener {
		private final MealActivity activity;

		MealShareClickListener(MealActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closing the popup also fires MealShareDismissListener, which restores the window's
			// opacity.
			activity.sharePopup.dismiss();
		}
	}

	private static class MealShareDismissListener implements PopupWindow.OnDismissListener {
		private final MealActivity activity;

		MealShareDismissListener(MealActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
			// Full opacity undoes the 0.5 alpha set when the share menu opened.
			WindowDimmer.setBackgroundAlpha(activity, 1f);
		}
	}

	/** A dish of the meal opens its recipe. */
	private static class MealGridItemClickListener implements AdapterView.OnItemClickListener {
		private final MealActivity activity;

		MealGridItemClickListener(MealActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each dish is a string map, and only its vegetableId entry is passed on to the recipe
			// screen.
			HashMap<String, String> dish = ((MealGridAdapter) parent.getAdapter()).getItem(position);
			Intent intent = new Intent(activity, RevisionDetailActivity.class);
			intent.putExtra("vegetable_id", dish.get("vegetableId"));
			activity.startActivity(intent);
		}
	}
}
