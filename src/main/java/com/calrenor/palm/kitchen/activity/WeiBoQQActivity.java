/*
 * Lets the user edit a text and post it to Tencent Weibo. onCreate fills the editor from the
 * launching intent. The text is either a fixed introduction that cannot be edited, or the passed
 * content wrapped in prefix, middle and postfix strings, and a local picture is shown as preview.
 * A share click posts pendingTask to handler, which sends the trimmed text with the remote picture
 * link through ShareHelper. The answer returns to that same handler as a SHARED or FAILED message,
 * and ContentWatcher keeps canShare in step with whether the text fits.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import java.io.File;

public class WeiBoQQActivity extends BaseActivity {

	com.tencent.weibo.f.a_2 weiboApi;

	EditText contentInput = null;
	TextView wordCountView;
	String title;
	private ImageButton backButton;

	private Button shareButton;

	private ImageView previewImage;

	/**
	 * Written by ContentWatcher on each text change; while it is false, a share click only shows
	 * the too-long toast.
	 */
	boolean canShare = true; // 是否允许分享

	private String content = "";

	/**
	 * Local file path, used only for the on-screen preview; imageUrl is the link actually sent
	 * with the post.
	 */
	String imagePath = "";
	String imageUrl = "";

	/**
	 * Created on the UI thread, so both pendingTask and the SHARED or FAILED messages from
	 * QqShareCallback are handled there.
	 */
	Handler handler = new ShareHandler(this);

	View.OnClickListener clickListener = new ShareClickListener(this);

	Runnable pendingTask = new PendingTask(this);

	/**
	 * Shows a progress toast first, then hands the post and the share title from resources to
	 * ShareHelper; the outcome comes back through QqShareCallback.
	 */
	final void shareContent(com.umeng.socialize.bean.d platform,
			String content, String url) {

		Toast.makeText(this, getString(R.string.message_shareing),
				Toast.LENGTH_LONG).show();
		ShareHelper.shareToTencent(this, platform,
				getString(R.string.title_share), content, url,
				new QqShareCallback(WeiBoQQActivity.this));

	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(clickListener);
		shareButton = (Button) findViewById(R.id.share_button);
		shareButton.setOnClickListener(clickListener);
		wordCountView = (TextView) findViewById(R.id.tips);
		contentInput = (EditText) findViewById(R.id.et_recipe_content);
		previewImage = (ImageView) findViewById(R.id.recipe_image);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		initViews();

		Intent intent = getIntent();
		content = intent.getStringExtra("qq_content");
		// The watcher is added before setText below, so it also sees the initial text.
		contentInput.addTextChangedListener(new ContentWatcher(this));

		imagePath = intent.getStringExtra("qq_imgurl");
		imageUrl = intent.getStringExtra("qq_imgRemoteUrl");
		// With no path passed or the file missing, the preview is skipped and the layout's own
		// image stays.
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {

			Bitmap bm = BitmapFactory.decodeFile(imagePath);
			previewImage.setImageBitmap(bm);
		}

		// share_client marks a share of the app itself: the fixed introduction replaces any
		// content, and the counter, editing and picture are turned off.
		if (content.equals("share_client")) {
			contentInput.setText(R.string.tips_webclient_intro);
			wordCountView.setVisibility(View.GONE);
			contentInput.setEnabled(false);
			if (previewImage != null) {
				previewImage.setVisibility(View.GONE);
			}
		} else {
			StringBuilder sb = new StringBuilder().append(
					getString(R.string.share_client_content_prefix)).append(
					content);
			sb.append(getString(R.string.share_client_content_mid));
			sb.append(getString(R.string.share_client_content_postfix));
			contentInput.setText(sb.toString());
		}

		Editable etext = contentInput.getText();
		// Puts the cursor after the last character so that typing appends to the text.
		contentInput.setSelection(etext.toString().length());
		// Characters left out of 140; a 100-character text shows 40, a 150-character text shows
		// -10.
		wordCountView
				.setText(String.valueOf(140 - contentInput.length()));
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
	 * The back button closes the screen; the share button posts the text, unless it is too long.
	 */
	static class ShareClickListener implements View.OnClickListener {
		private final WeiBoQQActivity activity;

		ShareClickListener(WeiBoQQActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.toolbar_back) {
				activity.finish();
			} else if (activity.canShare) {
				// Posting to the handler lets this click return before the share starts, rather
				// than calling shareContent inside the click.
				activity.handler.post(activity.pendingTask);
			} else {
				Toast.makeText(activity, R.string.content_so_long, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shares the text as it stands, with the picture's link, to Tencent Weibo.
	 */
	static class PendingTask implements Runnable {
		private final WeiBoQQActivity activity;

		PendingTask(WeiBoQQActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.shareContent(com.umeng.socialize.bean.d.TENCENT,
					activity.contentInput.getText().toString().trim(), activity.imageUrl);
		}
	}

	/**
	 * Hands the share's answer to the screen's handler.
	 */
	static class QqShareCallback implements ShareHelper.Callback {
		private final WeiBoQQActivity activity;

		QqShareCallback(WeiBoQQActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(boolean success) {
			activity.handler.sendEmptyMessage(success ? ShareHandler.SHARED : ShareHandler.FAILED);
		}
	}

	/**
	 * Allows a share while the text fits.
	 */
	static class ContentWatcher extends WordCountWatcher {
		private final WeiBoQQActivity activity;

		ContentWatcher(WeiBoQQActivity activity) {
			super(activity.wordCountView);
			this.activity = activity;
		}

		@Override
		protected void fits(boolean fits) {
			activity.canShare = fits;
		}
	}
}
