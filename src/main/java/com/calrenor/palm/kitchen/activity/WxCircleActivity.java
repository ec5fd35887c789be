package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;

import com.common.lib.socialsdk.share.WXCircleShare;

/**
 * Shares an item to WeChat Moments: its title (extra content) and picture (imgurl), through the
 * app's WeChat share (which gives no answer back), then closes.
 */
public class WxCircleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String imgurl = getIntent().getStringExtra("imgurl");
		new WXCircleShare(this, "YOUR_WEIXIN_APP_ID").share(getIntent().getStringExtra("content"),
				getIntent().getStringExtra("content"), imgurl, imgurl, null);
		finish();
	}
}
