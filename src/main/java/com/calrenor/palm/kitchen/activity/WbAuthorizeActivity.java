package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;

/**
 * Tencent Weibo authorization for a share. Tencent Weibo can't be had here (its SDK is a stand-in
 * that gives no sign-in), so the screen answers at once as cancelled, without the "oauth" extra
 * that a granted authorization returns with result code 2.
 */
public class WbAuthorizeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
