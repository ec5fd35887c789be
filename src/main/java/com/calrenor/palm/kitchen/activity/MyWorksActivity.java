/*
 * Only sets the my-works layout; it loads no data and handles no events.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;

import com.calrenor.palm.kitchen.R;

public class MyWorksActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_works);		
	}
}
