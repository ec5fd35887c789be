/*
 * Shows the detail of one community activity or news item and lets the user share its picture.
 * registerActivity reads the id and type from the Intent, sizes the picture, shows a progress
 * dialog and starts LoadDetailTask on a worker thread. That task fetches the detail through
 * ApiClient and posts message 16 on success or 65 on failure to UiHandler, which fills the views
 * or shows a toast. Sharing saves the loaded bitmap, opens a bottom popup and dims the window. The
 * Tencent Weibo route first obtains an OAuthV2 token through WbAuthorizeActivity with request code
 * 1, then keeps it in weiboAuth for later shares.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.DynamicActivities;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.util.FileUtil;
import com.melrarix.util.WindowDimmer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONException;

/**
 * 社区讨论活动详情（动态）
 */
@ContentView(R.layout.activity_community_dynamic_activites)
public class CommunityDynamicActivitiesActivity extends BaseActivity {
	/**
	 * Written by LoadDetailTask on the worker thread before message 16 is posted, and read on the
	 * UI thread by initEnvironment and the share handlers.
	 */
	private DynamicActivities activities;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_date)
	private TextView dateView;
	@ViewInject(R.id.tv_content)
	private TextView contentView;
	@ViewInject(R.id.daimg_dynamic)
	private ImageView contentImage;
	@ViewInject(R.id.btn_title_share)
	private Button shareButton;
	private String activityId;
	/**
	 * Intent extra "type", -1 when absent; 2 loads an activity detail and 5 loads a news detail,
	 * which also hides the share button.
	 */
	private int type;

	private UiHandler handler;
	private LayoutInflater inflater;
	PopupWindow sharePopup;
	/**
	 * Image key copied from the loaded detail; it is the ImageLoader lookup key, the name the
	 * bitmap is saved under, and the image reference sent to both share screens.
	 */
	private String imageFileName;
	private LinearLayout shareBottomLayout;
	private Button sinaButton;
	private Button txwbButton;
	private Button wxCircleButton;
	/**
	 * Preference file "weibo", whose "qq_status" flag is true while Tencent Weibo authorization is
	 * under way and false once its result returns.
	 */
	private SharedPreferences weiboPrefs;
	private SharedPreferences.Editor prefsEditor;
	private int count = 0;
	/**
	 * Null until WbAuthorizeActivity returns result code 2 with an "oauth" extra; after that,
	 * later Tencent shares reuse it without authorizing again.
	 */
	private OAuthV2 weiboAuth;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		registerActivity();
	}

	private void registerActivity() {
		handler = new UiHandler();
		inflater = getLayoutInflater();
		weiboPrefs = getSharedPreferences("weibo", MODE_PRIVATE);
		prefsEditor = weiboPrefs.edit();
		imageLoader = ImageLoader.getInstance(this);
		activityId = getIntent().getStringExtra("dActivitiesId");
		type = getIntent().getIntExtra("type", -1);
		ViewGroup.LayoutParams params = this.contentImage.getLayoutParams();
		if(type == 5){
			shareButton.setVisibility(View.GONE);
		}
		// The picture spans the screen width at a 3:2 ratio, dividing before multiplying: a width
		// of 1080 gives 360 * 2 = 720, and 1000 gives 333 * 2 = 666.
		params.width = screenWidth;
		params.height = (screenWidth / 3) * 2;
		contentImage.setLayoutParams(params);
		// The dialog is shown before the thread starts, and UiHandler dismisses it whichever
		// message arrives.
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new LoadDetailTask()).start();
	}

	private class LoadDetailTask implements Runnable {
		@Override
		public void run() {
			try {
				switch (type) {
				case 2:
					activities = ApiClient.getActivityDetail(activityId);
					break;
				case 5:
					activities = ApiClient.getNewsDetail(activityId);
					break;

				}
				// Posted after the switch whichever case ran. Only the two checked exceptions lead
				// to 65.
				handler.sendEmptyMessage(16);
			} catch (JSONException ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(65);
			} catch (WSError ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(65);
			}
		}
	}

	private class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 16:
				initEnvironment();
				break;
			case 65:
				showToast(getString(R.string.loading_error));
				break;
			}
		}
	}

	private void initEnvironment() {
		// The title is trimmed, and the date row is shown only when the start date is non-null and
		// non-empty.
		titleView.setText(activities.getTitle().trim());
		if (activities.getStartDate() != null
				&& activities.getStartDate().length() > 0) {
			dateView.setVisibility(View.VISIBLE);
			dateView.setText(activities.getStartDate().trim());
		} else
			dateView.setVisibility(View.GONE);
		contentView.setText(activities.getContent());
		imageFileName = activities.getContentImageFileName();
		// Loads the picture into the view by its key. A later share asks the same loader for the
		// bitmap, so sharing works only once this image is available.
		imageLoader.displayImage(activities.getContentImageFileName(), contentImage);
	}

	@OnClick({ R.id.btn_dynamic_title_back, R.id.btn_dynamic_title_share })
	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_dynamic_title_back:
			finish();
			break;

		case R.id.btn_dynamic_title_share:
			// Sharing needs a non-empty image key, a bitmap the loader can return, and an
			// available SD card, each failure giving its own toast. The bitmap is saved before the
			// popup opens because the Tencent route sends the saved file's path.
			if (!TextUtils.isEmpty(imageFileName)) {
				Bitmap bitmap = ImageLoader.getInstance(this).getBitmap(
						imageFileName);
				if (null == bitmap) {
					showToast(getString(R.string.not_get_imgsource));
				} else if (FileUtil.isSdCardAvailable()) {
					FileUtil.saveBitmap(bitmap, imageFileName);
					showSharePopup();
					// Dims the window to half opacity; the popup's dismiss listener sets it back
					// to 1.
					WindowDimmer.setBackgroundAlpha(this, 0.5f);
				} else
					showToast(getString(R.string.sdcard_not_exist));
			} else
				showToast(getString(R.string.not_get_imgsource));
			break;
		}
	}

	/**
	 * Builds a new full-width popup from activity_sharebottom each time, wires its three buttons
	 * to shareClickListener and shows it at the bottom of the decor view.
	 */
	private void showSharePopup() {
		shareBottomLayout = (LinearLayout) inflater.inflate(
				R.layout.activity_sharebottom, null);
		sharePopup = new PopupWindow(shareBottomLayout,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable());
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);
		sinaButton = (Button) shareBottomLayout
				.findViewById(R.id.btn_share_sina);
		txwbButton = (Button) shareBottomLayout
				.findViewById(R.id.btn_share_txwb);
		wxCircleButton = (Button) shareBottomLayout
				.findViewById(R.id.btn_share_wxcircle);
		sinaButton.setOnClickListener(shareClickListener);
		txwbButton.setOnClickListener(shareClickListener);
		wxCircleButton.setOnClickListener(shareClickListener);
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
				0);
		sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowDimmer.setBackgroundAlpha(CommunityDynamicActivitiesActivity.this, 1f);
			}
		});
	}

	View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share_sina:
				
				break;
			case R.id.btn_share_txwb:
				// Marks authorization as under way before a possible launch of the authorize
				// screen; onActivityResult clears it.
				prefsEditor.putBoolean("qq_status",true);
				prefsEditor.commit();
				if (weiboAuth == null) {
					Intent intent = new Intent(
							CommunityDynamicActivitiesActivity.this,
							WbAuthorizeActivity.class);
					// Request code 1 is the one onActivityResult handles.
					CommunityDynamicActivitiesActivity.this.startActivityForResult(intent, 1);
				} else {
					shareToTencentWeibo(weiboAuth);
				}
				break;
			case R.id.btn_share_wxcircle:
				// WeChat circle receives type "3", the item id, its title as content, and the
				// image key itself rather than a saved file path.
				Intent intent = new Intent();
				intent.putExtra("type", "3");
				intent.putExtra("id", activities.getId());
				intent.putExtra("content", activities.getTitle());
				intent.putExtra("imgurl", imageFileName);
				intent.setClass(CommunityDynamicActivitiesActivity.this,
						WxCircleActivity.class);
				CommunityDynamicActivitiesActivity.this.startActivity(intent);
				break;
			}
		}
	};
	
	private void shareToTencentWeibo(OAuthV2 oAuth) {
		// Builds the local path as the save directory FileUtil returns for the file name, followed
		// by that name, so it points at the file saved in onClickListener.
		String filePath = FileUtil.getFileName(imageFileName);
		String msgString = FileUtil.getSaveDirectory(filePath) + filePath;
		Bundle bundle = new Bundle();
		// The token travels as a Serializable under "qq_wei_bo", beside the id, title and local
		// image path.
		bundle.putSerializable("qq_wei_bo", oAuth);
		Intent txWbIntent = new Intent();
		txWbIntent.putExtra("type", "3");
		txWbIntent.putExtra("id", activities.getId());
		txWbIntent.putExtra("qq_content", activities.getTitle());
		txWbIntent.putExtra("qq_imgurl", msgString);
		txWbIntent.putExtras(bundle);
		txWbIntent.setClass(this, TxWbActivity.class);
		this.startActivity(txWbIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The flag is reset for any result of request 1, successful or not.
			prefsEditor.putBoolean("qq_status",false);
			prefsEditor.commit();
			// Only result code 2 counts as a granted token; the share then starts at once with it.
			if (resultCode == 2) {
				weiboAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
				if (null != weiboAuth) {
					shareToTencentWeibo(weiboAuth);
				}
			}
			break;
		}
	}
}
