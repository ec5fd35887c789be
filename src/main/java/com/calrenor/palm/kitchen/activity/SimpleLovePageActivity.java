/*
 * Shows a web page in a WebView, taking the URL from the "urlPath" extra and the title from the
 * "title" extra. registerActivity sets the title and back button, configures the WebView through
 * initEnvironment and only then starts the load behind a progress dialog, which PageClient
 * dismisses when a page finishes. PageClient keeps link navigation inside the same WebView, and
 * the WebView is paused and resumed with the activity.
 */
package com.calrenor.palm.kitchen.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class SimpleLovePageActivity extends BaseActivity {

	@ViewInject(R.id.wv_famous_info)
	private WebView webView;
	@ViewInject(R.id.ibtn_famous_info_back)
	private LinearLayout backButton;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	private String url;

	private void registerActivity() {
		// A fixed default title is shown unless the intent supplies one.
		titleText.setText("简单爱首页");

		String title = getIntent().getStringExtra("title");
		if (title != null) {
			titleText.setText(title);
		}

		backButton.setOnClickListener(new LovePageBackClickListener(this));
		// Settings and clients must be in place before loadUrl so the first page already gets
		// them.
		initEnvironment();

		url = getIntent().getStringExtra("urlPath");

		showProgressDialog(this.getString(R.string.loading), this);
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_lover);
		ViewUtils.inject(this);
		registerActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key closes the page; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initEnvironment() {
		WebSettings webSettings = this.webView.getSettings();
		// JavaScript, script-opened windows, plugins and file access are turned on, and overview
		// mode with a wide viewport fits the page to the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebChromeClient(new CustomChromeClient());
		webView.setWebViewClient(new PageClient());
	}

	class CustomChromeClient extends WebChromeClient {
		private int chromeFlag = 1;

		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}
	}

	final class PageClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView paramWebView, String url) {
			// A URL containing "tel:" anywhere is not loaded; every other URL loads in this same
			// WebView, and returning true stops the WebView from handling the link itself.
			if (url.indexOf("tel:") < 0) {
				paramWebView.loadUrl(url);
			}
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			// Runs each time any page finishes, including pages reached by links, which do not
			// reopen the dialog.
			dismissProgressDialog();
			super.onPageFinished(view, url);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused here and resumed in onResume, so the WebView follows the activity's lifecycle.
		webView.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		MobclickAgent.onResume(this);
	}

	static class LovePageBackClickListener implements View.OnClickListener {
		private final SimpleLovePageActivity activity;

		LovePageBackClickListener(SimpleLovePageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
