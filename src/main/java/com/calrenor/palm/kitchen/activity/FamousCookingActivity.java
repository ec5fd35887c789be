/*
 * Shows a swipeable pager of famous cooks whose data is fetched on a background thread.
 * registerActivity wires the arrows, hint and back button, attaches an adapter over the shared
 * famousList, shows a progress dialog and starts FamousLoader. The loader posts message 17 with
 * the API result, or 33 on failure, to FamousResultHandler on the main thread. The handler refills
 * famousList, re-attaches the adapter, shows a one-time hint and jumps to the page named by the
 * "famousId" extra. The arrow buttons and the page-change listener hide the left arrow on the
 * first page and the right arrow on the last page.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.FamousAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Famous;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.KitchenApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FamousCookingActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.ibtn_page_famous_back)
	private ImageButton backButton;
	@ViewInject(R.id.mPager)
	public ViewPager pager;
	@ViewInject(R.id.mimg_jtyou)
	ImageView rightArrow;
	@ViewInject(R.id.mimg_jtzuo)
	ImageView leftArrow;
	@ViewInject(R.id.iv_famous_hint)
	private LinearLayout hintLayout;

	private FamousResultHandler handler;
	private FamousAdapter adapter;
	ArrayList<Famous> famousList;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private String famousId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_grid_view);
		ViewUtils.inject(this);
		getIntent();
		registerActivity();
		// Holds a counter of how often the swipe hint was shown; the handler shows the hint only
		// while the counter is below 1, so it appears once until app data is cleared.
		prefs = getSharedPreferences("iv_famous_hint", MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	private void registerActivity() {
		famousId = getIntent().getStringExtra("famousId");
		// The pager opens on page 0 and onPageSelected is not called for that first page, so the
		// left arrow starts hidden here.
		leftArrow.setVisibility(View.GONE);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		hintLayout.setOnClickListener(this);
		famousList = new ArrayList<Famous>();
		// The adapter keeps this same list instance, which the handler later clears and refills.
		adapter = new FamousAdapter(this, famousList);
		pager.setAdapter(adapter);
		initEnvironment();
		// Built on the main thread so its messages run there, and built before the loader starts
		// below, because the loader posts to it.
		handler = new FamousResultHandler(FamousCookingActivity.this);
		backButton.setOnClickListener(this);

		this.showProgressDialog(this.getString(R.string.loading), this);
		new Thread(new FamousLoader()).start();
	}

	private void initEnvironment() {
		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the pager still handle the touch itself, so swiping keeps
				// working.
				return false;
			}
		});

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int offsetPixels) {
				pageOffset = positionOffset;
			}

			@Override
			public void onPageSelected(int position) {
				// Example with three entries: page 0 hides the left arrow, page 2 hides the right
				// arrow, and page 1 shows both.
				if (position == 0) {
					leftArrow.setVisibility(View.GONE);
				} else {
					leftArrow.setVisibility(View.VISIBLE);
				}

				if (position == famousList.size() - 1) {
					rightArrow.setVisibility(View.GONE);
				} else {
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	float pageOffset = 0;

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
	public void onClick(View v) {
		int position = pager.getCurrentItem();
		switch (v.getId()) {
		case R.id.mimg_jtzuo:
			// Both arrows clamp the index to 0 through size - 1; at the last of three pages, a
			// right tap leaves the position at 2.
			if (position > 0) {
				position--;
			}
			pager.setCurrentItem(position);
			break;
		case R.id.mimg_jtyou:
			if (position < famousList.size() - 1) {
				position++;
			}
			// True only when exactly one entry is loaded, so a right tap then shows the
			// coming-soon dialog and the pager stays on page 0.
			if (famousList.size() <= 1 && famousList.size() == 1) {
				showComingSoonDialog();
			}
			pager.setCurrentItem(position);
			break;
		case R.id.ibtn_page_famous_back:
			this.finish();
			break;
		case R.id.iv_famous_hint:
			// INVISIBLE rather than GONE keeps the hint's space in the layout.
			hintLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/** 更多名人正在筹备中... */
	final void showComingSoonDialog() {
		new AlertDialog.Builder(this)
				.setTitle("敬请期待")
				.setMessage("目前只有一个名人，更多名人会陆续加入。")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	private class FamousLoader implements Runnable {
		@Override
		public void run() {
			try {
				// Runs off the main thread; the handler's what codes are 17 for a result and 33
				// for any failure.
				ApiResult<Famous> resultList = KitchenApi.getFamousList(
						defaultMode, isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(
						17, resultList));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}
	}

	private class FamousResultHandler extends Handler {

		/**
		 * A weak reference lets the activity be collected; a message that arrives after that is
		 * dropped.
		 */
		WeakReference<FamousCookingActivity> activityRef;

		public FamousResultHandler(FamousCookingActivity fragment) {
			activityRef = new WeakReference<FamousCookingActivity>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			FamousCookingActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Dismissed before the switch, so every outcome, including an empty result, closes the
			// loading dialog.
			activity.dismissProgressDialog();
			switch (msg.what) {
			case 17:
				ApiResult<Famous> result = (ApiResult<Famous>) msg.obj;

				if (result != null) {
					Famous[] col = null;
					col = result.getItems();
					// An empty or missing item array returns early and leaves the current pages as
					// they are.
					if (col == null || col.length == 0) {
						return;
					}

					LayoutInflater inflater = LayoutInflater
							.from(FamousCookingActivity.this);
					View pageItem = inflater.inflate(
							R.layout.activity_page_famouscooking_item, null);

					famousList.clear();
					for (Famous famous : col) {
						famous.setView(pageItem);
						famous.setPageHeight(pager.getHeight());
						famous.setPageWidth(pager.getWidth());

						View itemView = LayoutInflater.from(
								FamousCookingActivity.this).inflate(
								R.layout.ui_famouscooking_pageitem, null);
						famous.setView(itemView);
						famousList.add(famous);
					}
					activity.adapter.setList(activity.famousList);

					// Setting the adapter again makes the pager rebuild its pages from the
					// refilled list.
					pager.setAdapter(activity.adapter);
					int i = prefs.getInt("iv_famous_hint", 0);
					if (i < 1) {
						i++;
						hintLayout.setVisibility(View.VISIBLE);
						prefsEditor.putInt("iv_famous_hint", i);
						prefsEditor.commit();
					}

					// 定位到具体的名人
					if (famousId != null && famousId.length() > 0) {
						// The id is 1-based numeric text, so "3" selects index 2; text that is not
						// a number makes parseInt throw.
						int itemIndex = Integer.parseInt(famousId) - 1;
						if (itemIndex >= famousList.size()) {
							itemIndex = 2;
						}
						if (itemIndex < famousList.size())
							pager.setCurrentItem(itemIndex);
					}
				}
				break;
			case 33:
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			default:
				break;
			}
		}
	}

}
