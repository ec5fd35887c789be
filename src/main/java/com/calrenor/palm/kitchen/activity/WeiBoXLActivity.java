/*
 * Lets the user edit a text and post it with a local picture to Sina Weibo. onCreate labels the
 * toolbar with Sina's title and icon and reads the picture path and content from the intent. It
 * previews the picture when the file exists and fills the editor either with a locked introduction
 * or with the content wrapped in prefix, middle and postfix strings. A share click sends the
 * trimmed text and the picture path through ShareHelper and closes the screen at once. Results
 * arrive through XlShareCallback or the RequestListener methods, and success and error are shown
 * as toasts via runOnUiThread with CompleteTask or ErrorTask.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.share.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

/**
 * 本类是使用新浪微博的界面显示
 */
public class WeiBoXLActivity extends Activity implements View.OnClickListener, RequestListener {

	TextView wordCountView;

	private Button shareButton;

	EditText contentInput;

	private ImageView previewImage;

	private String imagePath = "";

	private String content = "";

	private String imageUrl = "";

	/** 是否允许分享 */
	protected boolean canShare = true;

	/**
	 * Shows a progress toast and passes the post to ShareHelper; in this class the url argument
	 * carries the local picture path from the intent.
	 */
	private void shareContent(com.umeng.socialize.bean.d platform,
			String content, String url) {

		Toast.makeText(this, getString(R.string.message_shareing),
				Toast.LENGTH_LONG).show();
		ShareHelper.shareToSina(this, platform,
				getString(R.string.title_share), content, url,
				new XlShareCallback(WeiBoXLActivity.this));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.toolbar_back:
			WeiBoXLActivity.this.finish();
			break;
		case R.id.share_button:
			if (canShare) {
				// The trimmed editor text overwrites the content read from the intent before it is
				// sent.
				content = contentInput.getText().toString().trim();
				shareContent(ShareHelper.sinaPlatform, content, imagePath);
				// The screen closes without waiting for the result, so the outcome reaches the
				// user only as a toast.
				finish();
			} else {
				Toast.makeText(WeiBoXLActivity.this,
						getString(R.string.message_img_loading),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(String arg0) {
		// runOnUiThread makes the toast show on the UI thread whichever thread calls this; finish
		// does not wait for the toast.
		runOnUiThread(new CompleteTask(this));
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.xinlang_share_diary);
		// setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
		// minimum width and height.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_xinlang);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		title.setCompoundDrawables(drawable, null, null, null);

		Intent intent = getIntent();
		imagePath = intent.getStringExtra("xl_pic_path");
		System.out.println("有没有获取到图片的路径呢？？？？？？？？？？？？？"+imagePath);
		content = intent.getStringExtra("xl_content");

		ImageButton backButton = (ImageButton) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(this);
		shareButton = (Button) findViewById(R.id.share_button);
		shareButton.setOnClickListener(this);
		wordCountView = (TextView) findViewById(R.id.tips);
		contentInput = (EditText) findViewById(R.id.et_recipe_content);
		// Added before the editor text is set below, so the watcher also sees the initial text.
		contentInput.addTextChangedListener(new XlContentWatcher(this));
		previewImage = (ImageView) findViewById(R.id.recipe_image);
		
		// With no path or a missing file, the preview is skipped and the layout's image stays.
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
			Bitmap bm = BitmapFactory.decodeFile(imagePath);
			previewImage.setImageBitmap(bm);
		}

		// share_client marks a share of the app itself: the Sina-specific introduction replaces
		// any content, and the counter, editing and picture are turned off.
		if (content.equals("share_client")) {

			contentInput.setText(R.string.tips_webclient_intro_xl);
			wordCountView.setVisibility(View.GONE);
			contentInput.setEnabled(false);
			if (previewImage != null) {
				previewImage.setVisibility(View.GONE);
			}
		}else{
			// The prefix here is share_content_prefix, while the middle and postfix are the
			// share_client_content strings.
			StringBuilder sb = new StringBuilder().append(getString(R.string.share_content_prefix)).append(content);
			sb.append(getString(R.string.share_client_content_mid));
			sb.append(getString(R.string.share_client_content_postfix));
			contentInput.setText(sb.toString());
		}

		// The cursor goes to the trimmed length, so with trailing whitespace it lands before it:
		// for "abc " it sits at 3, not 4.
		String text_s = contentInput.getText().toString().trim();
		contentInput.setSelection(text_s.length());
	}

	@Override
	public void onError(WeiboException arg0) {
		System.out.println(arg0);
		// The exception's message is shown as a toast on the UI thread.
		runOnUiThread(new ErrorTask(this, arg0));
	}

	@Override
	public void onIOException(IOException arg0) {
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Hands the share's answer to the screen's thread.
	 */
	static class XlShareCallback implements ShareHelper.Callback {
		private final WeiBoXLActivity activity;

		XlShareCallback(WeiBoXLActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(boolean success) {
			// A failure is wrapped in a WeiboException carrying the share_failed string, so
			// ErrorTask handles both this path and onError the same way.
			activity.runOnUiThread(success ? new CompleteTask(activity)
					: new ErrorTask(activity, new WeiboException(activity.getString(R.string.share_failed))));
		}
	}

	/**
	 * Tells the user the post went out.
	 */
	static class CompleteTask implements Runnable {
		private final Activity activity;

		CompleteTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			Toast.makeText(activity, R.string.share_succeed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tells the user the post failed, and why.
	 */
	static class ErrorTask implements Runnable {
		private final Activity activity;
		private final WeiboException error;

		ErrorTask(Activity activity, WeiboException error) {
			this.activity = activity;
			this.error = error;
		}

		@Override
		public void run() {
			// Shows whatever getMessage returns: the request layer's text for onError, or
			// share_failed for ShareHelper failures.
			Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows how many characters of a post are left.
	 */
	static class XlContentWatcher extends WordCountWatcher {
		/**
		 * Gives WordCountWatcher only the counter view and overrides nothing, so canShare keeps
		 * its value.
		 */
		XlContentWatcher(WeiBoXLActivity activity) {
			super(activity.wordCountView);
		}
	}
}
