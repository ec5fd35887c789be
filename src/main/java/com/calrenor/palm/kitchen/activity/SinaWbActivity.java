/*
 * Lets the user edit and send a Sina Weibo share whose title, text, image and target link come
 * from the starting intent. onCreate copies the extras into fields, shows the image and fills the
 * editor, and a WeiboContentWatcher keeps contentLengthOk current as the text changes. The confirm
 * button calls shareContent, which reads the edited text, stops with a toast if it is too long,
 * picks a callback from the from extra and passes everything to ActivityCollector.shareToSina. The
 * back button only finishes the screen.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.melrarix.share.ActivityCollector;
import com.melrarix.share.ShareCallback;
import com.melrarix.share.ShareFreshCallback;
import com.melrarix.share.ShareTicketCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

public class SinaWbActivity extends Activity implements View.OnClickListener{
	TextView limitText; 
	EditText contentEdit;
	/**
	 * Source of the share: 1 selects a ticket callback carrying vegetableId, 2 to 4 a fresh
	 * callback; any other value, including the default 0, leaves the callback null.
	 */
	private int from = 0;  // 分享的来源
	/**
	 * These "notInit" defaults are replaced in onCreate by getStringExtra, which yields null for
	 * an absent extra.
	 */
	private String title = "notInit";
	private String content = "notInit";
	private String imgUrl = "notInit";
	private String tarUrl = "notInit";
	private String freshId = "notInit";  // 生鲜id
	private String freshType = "notInit";
	private String vegetableId = "notInit";

	private LinearLayout sureShareLayout; // 确认分享按钮
	/**
	 * Starts true and is then set only by WeiboContentWatcher.fits, so shareContent sees the
	 * result of the last text change.
	 */
	protected boolean contentLengthOk = true;  // 分享内容长度是否合法
	private ImageLoader imageLoader;
	private ImageView weiboImage;  // 微博图片

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view_qq);
		imageLoader = ImageLoader.getInstance(this);

		Intent intent = getIntent();
		from = intent.getIntExtra("from", 0);
		title = intent.getStringExtra("title");
		imgUrl = intent.getStringExtra("imgUrl");
		content = intent.getStringExtra("content");
		Log.i("w", "intent中获取到的content：" + content);
		tarUrl = intent.getStringExtra("tarUrl");
		Log.i("w", "intent中获取到的url：" + tarUrl);
		freshId = intent.getStringExtra("freshId");
		freshType = intent.getStringExtra("freshType");
		vegetableId = intent.getStringExtra("vegetableId");

		//头部
		ImageButton ibtnWeiboBack = (ImageButton) findViewById(R.id.ibtn_weibo_back);
        ibtnWeiboBack.setOnClickListener(this);
		TextView shareTitle = (TextView) findViewById(R.id.share_title);  
        shareTitle.setText(R.string.xl_weibo);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_xn);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shareTitle.setCompoundDrawables(drawable, null, null, null);
		
        sureShareLayout = (LinearLayout) findViewById(R.id.ll_sure_share);
        sureShareLayout.setOnClickListener(this);

		// 限制标题
		limitText = (TextView)findViewById(R.id.weibo_limit_txt);
		weiboImage = (ImageView) findViewById(R.id.weibo_img);
		imageLoader.displayImage(imgUrl, weiboImage);
		contentEdit = (EditText) findViewById(R.id.weibo_edt);
		// Registered before setText below, so the first text also goes through the watcher and
		// sets contentLengthOk before any tap.
		contentEdit.addTextChangedListener(new WeiboContentWatcher(this));
		
		// "share_client" is a marker content: the two fixed strings replace it, the counter and
		// image are hidden and editing is disabled.
		if(content.equals("share_client")){
			contentEdit.setText(getString(R.string.share_client_sina_one)+getString(R.string.share_client_sina_two));
			limitText.setVisibility(View.GONE);
			contentEdit.setEnabled(false);
			if(weiboImage != null)
				weiboImage.setVisibility(View.GONE);
		}else
		contentEdit.setText(content);
		// Puts the cursor at the trimmed length; for "abc " that is 3, before the trailing space.
		contentEdit.setSelection(contentEdit.getText().toString().trim().length());

	}
    
	/**
	 * 分享消息内容
	 */
	private void shareContent(){
		// Overwrites the intent content with the trimmed edited text, so the share sends what the
		// user sees.
		content  = contentEdit.getText().toString().trim();
		if(!contentLengthOk){
			Toast.makeText(this, getString(R.string.content_so_long), Toast.LENGTH_SHORT).show();
			return;
		}

		ShareCallback shareCallback = null;
		// Cases 2, 3 and 4 build the same fresh callback; only case 1 uses vegetableId.
		switch (from) {
			case 1:
				shareCallback = new ShareTicketCallback(this, from, 1, vegetableId);
				break;
			case 2:
				shareCallback = new ShareFreshCallback(this, from, 1, freshId, freshType);
				break;
			case 3:
				shareCallback = new ShareFreshCallback(this, from, 1, freshId, freshType);
				break;
			case 4:
				shareCallback = new ShareFreshCallback(this, from, 1, freshId, freshType);
				break;
		}
		Log.i("w", "最终分享的content：" + content);
		// The image is rebuilt from imgUrl rather than from the ImageView, and a null callback is
		// passed through when from matched no case.
		ActivityCollector.shareToSina(this, title, content, tarUrl, new UMImage(this, imgUrl), shareCallback);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_weibo_back:   // 后退
			finish();
			break;
		case R.id.ll_sure_share:  // 确认分享按钮
			shareContent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired for each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/**
	 * Tells the screen whether the text may be shared.
	 */
	static class WeiboContentWatcher extends WordCountWatcher {
		private final SinaWbActivity activity;

		WeiboContentWatcher(SinaWbActivity activity) {
			// limitText must already be looked up when this runs, which is why onCreate finds it
			// before adding the watcher.
			super(activity.limitText);
			this.activity = activity;
		}

		@Override
		protected void fits(boolean fits) {
			// Called by WordCountWatcher with whether the text fits; the value gates shareContent.
			activity.contentLengthOk = fits;
		}
	}
}
