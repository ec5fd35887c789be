/*
 * Shows details about a famous cook in a WebView, fed from one of two sources. When the "lead"
 * extra is present, it turns on JavaScript and storage and loads the URL from the "name" extra
 * directly. Otherwise it fetches info for the "famous_id" extra on a background thread.
 * InfoResultHandler then loads the third string of that result as a URL on the main thread.
 * Message 17 carries the result and 33 reports a failure.
 */
package com.calrenor.palm.kitchen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.KitchenApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class FamousInfoActivity extends BaseActivity {

	@ViewInject(R.id.wv_famous_info)
	private WebView webView;
	@ViewInject(R.id.ibtn_famous_info_back)
	private ImageButton backButton;

	private InfoResultHandler handler;
	String lead;

	private void registerActivity() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FamousInfoActivity.this.finish();
			}
		});

		// 进行一些WebView的初始化设置
		WebSettings webSettings = webView.getSettings();
		// Single-column layout with a wide viewport and overview mode fits pages to the screen
		// width, and the built-in controls allow pinch zoom.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setBuiltInZoomControls(true); // 设置缩放
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_famous_info);
		// Created on the main thread before the loader can start, so results are delivered back to
		// the UI thread.
		handler = new InfoResultHandler(FamousInfoActivity.this);
		ViewUtils.inject(this);
		registerActivity();

		lead = getIntent().getStringExtra("lead");
		if (lead == null) {
			String famousId = getIntent().getStringExtra("famous_id");
			// With neither "lead" nor a non-empty id, no dialog is shown and the WebView stays
			// blank.
			if (!TextUtils.isEmpty(famousId)) {
				this.showProgressDialog(this.getString(R.string.loading), this);
				new Thread(new ContentLoader(famousId)).start();
			}
		} else {
			// 允许js代码
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);// 打开js支持
			// A plain WebViewClient keeps followed links inside this WebView.
			webView.setWebViewClient(new WebViewClient());
			// The bridge object declares no methods, so pages reach nothing through "eventTep"
			// beyond the object itself.
			webView.addJavascriptInterface(new JsBridge(), "eventTep");// 为js添加需要的回调函数
			webView.loadUrl(getIntent().getStringExtra("name"));// 加载url
		}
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

	public final class JsBridge {
		/**
		 * The constructor is package-private, so only code in this package can create a bridge.
		 */
		JsBridge() {
		}
	}

	private class ContentLoader implements Runnable {
		private String famousId;

		public ContentLoader(String famousId) {
			this.famousId = famousId;
		}

		@Override
		public void run() {
			try {
				// Blocking network call on the worker thread; both exception types end in message
				// 33.
				ArrayList<String> json = KitchenApi.getFamousInfo(
						this.famousId, defaultMode, isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(
						17, json));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}
	}

	private class InfoResultHandler extends Handler {

		WeakReference<FamousInfoActivity> activityRef;

		public InfoResultHandler(FamousInfoActivity fragment) {
			activityRef = new WeakReference<FamousInfoActivity>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Returns early once the activity is gone, so a late reply never touches a destroyed
			// WebView.
			FamousInfoActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			switch (msg.what) {
			case 17:
				ArrayList<String> json = (ArrayList<String>) msg.obj;

				// An empty or null list returns without loading, but the dialog has already been
				// dismissed above.
				if (json == null || json.size() == 0) {
					return;
				} else {
					// The result must have at least three entries; the third one is used as the
					// page URL.
					activity.webView.loadUrl(json.get(2));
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
