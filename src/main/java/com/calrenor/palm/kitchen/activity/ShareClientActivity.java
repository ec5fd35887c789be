/*
 * Offers three share buttons and a back button on one screen, all routed through the single
 * onClick handler. Each share button sends the same fixed text, the app icon as image and shareUrl
 * through an ActivityCollector method, with a listener that handles the outcome. The first two
 * targets also get shareUrl appended to the text.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.melrarix.share.ActivityCollector;
import com.melrarix.share.ShareListener;
import com.melrarix.share.WeChatShareListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;

public class ShareClientActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.ibtn_share_client_back)
	private ImageButton backButton;
	@ViewInject(R.id.tv_share_client_content)
	private TextView contentText;
	@ViewInject(R.id.btn_share_client_to_sina)
	private LinearLayout sinaButton;
	@ViewInject(R.id.btn_share_client_to_qq)
	private LinearLayout qqButton;
	@ViewInject(R.id.btn_share_client_to_wxcircle)
	private LinearLayout wxCircleButton;
	private final String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calrenor.palm.kitchen";
	private Handler handler = new ShareHandler(this);
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_client);
		ViewUtils.inject(this);
		registerActivity();
		prefs = getSharedPreferences("weibo", MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	private void registerActivity() {
		backButton.setOnClickListener(this);
		contentText.setText(getString(R.string.tip_of_tongue_china));
		qqButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		wxCircleButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Built before the switch so every share case uses the same icon image.
		UMImage image=new UMImage(this,R.drawable.icon);
		switch (v.getId()) {
		case R.id.ibtn_share_client_back:
			finish();
			break;
		case R.id.btn_share_client_to_sina:
			// Title and text are the same string with shareUrl appended; the listener's last
			// argument is 2 here and 1 for the next target.
			ActivityCollector.shareToSina(this,
					"\u6765\u638c\u53a8\uff0c\u770b\u89c6\u9891\u5b66\u505a\u83dc" + shareUrl,
					"\u6765\u638c\u53a8\uff0c\u770b\u89c6\u9891\u5b66\u505a\u83dc" + shareUrl, shareUrl,
					image, new ShareListener(this, 5, 2));
			break;
		case R.id.btn_share_client_to_qq:
			ActivityCollector.shareToQQ(this,
					"\u6765\u638c\u53a8\uff0c\u770b\u89c6\u9891\u5b66\u505a\u83dc" + shareUrl,
					"\u6765\u638c\u53a8\uff0c\u770b\u89c6\u9891\u5b66\u505a\u83dc" + shareUrl, shareUrl,
					image, new ShareListener(this, 5, 1));
			break;
		case R.id.btn_share_client_to_wxcircle:
			// initWeChat runs before each circle share; here the text carries no URL, which goes
			// only in the separate url argument.
			ActivityCollector.initWeChat(this);
			ActivityCollector.shareToWeChatCircle(this,
					"\u6765\u638c\u53a8\uff0c\u770b\u89c6\u9891\u5b66\u505a\u83dc",
					"\u6765\u638c\u53a8\uff0c\u770b\u89c6\u9891\u5b66\u505a\u83dc", shareUrl,
					image, new WeChatShareListener(ShareClientActivity.this, 5));
			break;
		}
	}
}
