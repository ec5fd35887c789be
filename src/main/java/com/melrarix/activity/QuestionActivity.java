/*
 * Shows one fresh item's detail page in a WebView. onCreate reads the type, name, content, image
 * URL and id extras, hides the native title bar, shows a progress dialog and asks FreshApi to load
 * the item. The reply comes back through loadHandler, which hands the response to showQuestion,
 * and that loads the first item's URL. The collect button sends a request through collectHandler,
 * or opens login first when no session token is held. The share button opens a bottom popup and
 * dims the window, and each creation reports a view event to the analytics library.
 */
package com.melrarix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.activity.DetailActivity;
import com.calrenor.palm.kitchen.activity.FragmentActivity;
import com.calrenor.palm.kitchen.activity.LoginActivity;
import com.calrenor.palm.kitchen.activity.RevisionDetailActivity;
import com.calrenor.palm.kitchen.UserSession;
import com.melrarix.bean.QuestionItem;
import com.melrarix.bean.QuestionListResponse;
import com.melrarix.util.FreshApi;
import com.melrarix.util.WindowDimmer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class QuestionActivity extends BaseActivity implements OnClickListener{
	private ImageButton backButton;
	private ImageButton webTitleButton;

	private TextView titleView;
	private WebView webView;
	/**
	 * Filled from the intent extras in onCreate; type must hold a decimal integer string, because
	 * collect parses it.
	 */
	String type;
	String  title;
	String content;
	String imageUrl;
	String  htmlUrl;
	/**
	 * Item id used for loading, for collecting and for the analytics event.
	 */
	String freshId;
	private LinearLayout shareLayout;
	private LinearLayout closeLayout;
	/**
	 * Replaced by a new popup on every share tap.
	 */
	private PopupWindow sharePopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_question);
		
		View titlebar=findViewById(R.id.title_ques);		
		backButton = (ImageButton)titlebar.findViewById(R.id.ibtn_titlebar_left);
		titleView = (TextView) titlebar.findViewById(R.id.tv_titlebar_center);
		backButton.setOnClickListener(this);
		
		closeLayout = (LinearLayout) findViewById(R.id.ll_close);
		closeLayout.setVisibility(View.GONE);
		
		 type = getIntent().getStringExtra("type");
		 title = getIntent().getStringExtra("name");
		 System.out.println("mTitle:==="+title);
		 content = getIntent().getStringExtra("content");
		 imageUrl = getIntent().getStringExtra("mImgUrl");
		 freshId = getIntent().getStringExtra("freshId");
		 
		 // With the title bar hidden, webTitleButton is the visible way back.
		 titlebar.setVisibility(View.GONE);   //标题栏的显示
		 webTitleButton = (ImageButton)findViewById(R.id.web_title_ques);
		 webTitleButton.setOnClickListener(this);
		findViewById(R.id.rl_ques_collection).setOnClickListener(this);
		findViewById(R.id.rl_ques_share).setOnClickListener(this);
		
		webView=(WebView) findViewById(R.id.webv_question);	
		initWebView();
		
		// Closed when loadHandler gets an answer, and again whenever a page finishes loading.
		showProgressDialog(getString(R.string.loading), this);
		FreshApi.loadFresh(loadHandler,freshId);
		
		reportViewCount();
	}
	
/**
 * Field initializers run when the object is constructed, before onCreate, so both handlers already
 * exist when loadFresh is called; each holds a strong reference to this activity.
 */
private Handler loadHandler = new QuestionLoadHandler(this);
private Handler collectHandler = new QuestionCollectHandler(this);

	@SuppressLint("SetJavaScriptEnabled")
	final void showQuestion(QuestionListResponse questionResponse) {
		// A null response, null list or empty list leaves the WebView blank; the dialog has
		// already been closed by the handler.
		if (questionResponse != null&&questionResponse.getList()!=null&&questionResponse.getList().size()!=0) {
			// Only the first item of the list is shown.
			QuestionItem questionItem = questionResponse.getList().get(0);
			if (questionItem != null) {
				htmlUrl =questionItem.getUrl();
		
				webView.getSettings().setDomStorageEnabled(true);  
				webView.getSettings().setDatabaseEnabled(true); 
				webView.getSettings().setJavaScriptEnabled(true); 
				webView.setWebViewClient(new PageLoadClient());
				// Lets page scripts call eventTep.getItemID(id) to open a native detail screen.
				webView.addJavascriptInterface(new DemoJavaScriptInterface(), "eventTep");
				webView.loadUrl(htmlUrl);
			}
		}
	}
	
	/**
	 * 初始化WebView设置，页面在服务器应答后由showQuestion加载
	 */
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebChromeClient(new FullscreenChromeClient());
		webView.setWebViewClient(new PageLoadClient());
		webView.getSettings().setDomStorageEnabled(true);  
		webView.getSettings().setDatabaseEnabled(true); 
		webView.getSettings().setJavaScriptEnabled(true); 

		webView.addJavascriptInterface(new DemoJavaScriptInterface(), "eventTep");
	}
	  public class DemoJavaScriptInterface {
		  
          
		  /**
		   * Opens RevisionDetailActivity with the page's id under the vegetable_id extra.
		   */
		  public void getItemID(String itemId){
			  
			  System.out.println("网页跳转过来的："+itemId);
			    Intent intent=new Intent(QuestionActivity.this,RevisionDetailActivity.class);
				intent.putExtra("vegetable_id", itemId);
				startActivity(intent);
		  }
	  }
	
	class PageLoadClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// A URL containing "tel:" anywhere is not loaded at all, because returning true below
			// tells the WebView the app handled it; any other URL is reloaded in this same
			// WebView.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			// Runs for every finished page, including links followed inside the WebView.
			dismissProgressDialog();
			super.onPageFinished(view, url);
			

		}
	}

	class FullscreenChromeClient extends WebChromeClient {

		private int viewCount = 1;
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);

		}

	}
	//跳转到首页
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ques_collection:
			collect();
			break;
		case R.id.rl_ques_share:
			showShareMenu();
			// Dimmed after the popup is shown; the popup's dismiss listener sets alpha back to 1.
			WindowDimmer.setBackgroundAlpha(this, 0.5f);
			break;
		// Both back buttons open FragmentActivity and then finish this screen, so it is not left
		// on the back stack.
		case R.id.ibtn_titlebar_left:
			startActivity(new Intent(QuestionActivity.this, FragmentActivity.class));
			finish();
			break;
		case R.id.web_title_ques:
			startActivity(new Intent(QuestionActivity.this, FragmentActivity.class));
			finish();
			break;
		default:
			break;
		}
		
	}
	
	
	private void collect(){
		// A null type does nothing; a non-numeric type makes parseInt throw NumberFormatException.
		if(type!=null){
			int type01 = Integer.parseInt(type);
			//默认从登录接口跳转回Detail主页面 如果要改的话 显示Activity的类名
			if(UserSession.token==null||UserSession.token.length()<=0){
				// The login screen gets the class name it should return to, and is started with
				// request code 17.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("to_login", DetailActivity.class.getName());
				startActivityForResult(intent, 17);
			}else{
				showProgressDialog(getString(R.string.loading), this);
				// Sends the id, 0 and the parsed type; the reply is toasted by collectHandler.
				FreshApi.collectFresh(collectHandler, freshId,0,type01);
			}
		}
	}
	/**
	 * 弹出分享按钮
	 */
	private void showShareMenu() {
		// A new layout and popup are built on every call, replacing the earlier references.
		shareLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_sharebottom, null);
		sharePopup = new PopupWindow(shareLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable());
		// Focusable so the popup takes key events, such as back, while shown.
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
		sharePopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowDimmer.setBackgroundAlpha(QuestionActivity.this, 1f);
			}
		});
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				// Each share button only dismisses the popup, which in turn restores the window
				// alpha.
				case R.id.btn_share_sina:// 新浪微博图标
					sharePopup.dismiss();
					break;
				case R.id.btn_share_txwb:// 腾讯微博图标
					sharePopup.dismiss();
					break;
				case R.id.btn_share_wxcircle:// 微信朋友圈
					sharePopup.dismiss();
					break;
				default:
					break;
				}

			}
		};
		shareLayout.findViewById(R.id.btn_share_sina).setOnClickListener(click);
		shareLayout.findViewById(R.id.btn_share_txwb).setOnClickListener(click);
		shareLayout.findViewById(R.id.btn_share_wxcircle).setOnClickListener(
				click);
		
		
	}
	
	/**
	 * 统计查看的详情
	 */
	private void reportViewCount(){
		// Missing extras put null values here; HashMap accepts them.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("freshId", freshId);
		map.put("freshType", type);
		MobclickAgent.onEvent(this, "fresh_see_count", map);
	}

	/** The detail's answer: shown, or the loading error. */
	private static class QuestionLoadHandler extends Handler {
		private final QuestionActivity activity;

		QuestionLoadHandler(QuestionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Closed before branching, so both success and failure end the loading dialog.
			activity.dismissProgressDialog();
			if (msg.what == FreshApi.OK) {
				// On OK, obj is expected to be a QuestionListResponse.
				activity.showQuestion((QuestionListResponse) msg.obj);
			} else {
				activity.showToast(activity.getString(R.string.loading_error));
			}
		}
	}

	/** The collect's answer: the server's message, or the sending error. */
	private static class QuestionCollectHandler extends Handler {
		private final QuestionActivity activity;

		QuestionCollectHandler(QuestionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			// On OK, obj is the server's message string; otherwise a fixed send-error text is
			// shown.
			activity.showToast(msg.what == FreshApi.OK ? (String) msg.obj : activity.getString(R.string.send_error));
		}
	}
}
