/*
 * Either forwards a breed to FoodBrandActivity and closes, or builds a name, picture and text
 * layout and fetches the food case on a background thread. The thread always posts its result,
 * null on failure, to a main-thread Handler, which fills the views from the first entry or shows
 * the loading error.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.FoodCase2;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;

/**
 * The detail that the material and breed screens open for an item: a food case (extra foodCaseId)
 * shows its name, picture and text; a breed (extra breedId) hands on to the breed's own screen,
 * FoodBrandActivity, which reads the same extra.
 */
public class FoodCaseDetailActivity extends BaseActivity {
	private TextView nameText;
	private ImageView image;
	private TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String breedId = getIntent().getStringExtra("breedId");
		// The return skips the layout and the fetch, so this screen closes without showing
		// anything.
		if (breedId != null) {
			startActivity(new Intent(this, FoodBrandActivity.class).putExtra("breedId", breedId));
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameText = new TextView(this);
		image = new ImageView(this);
		contentText = new TextView(this);
		layout.addView(nameText);
		layout.addView(image);
		layout.addView(contentText);
		setContentView(layout);
		// Passed on as it is, even when the extra is missing.
		final String foodCaseId = getIntent().getStringExtra("foodCaseId");
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ApiResult<FoodCase2> result = (ApiResult<FoodCase2>) msg.obj;
				// A WSError (result stays null), a result without data and an empty array all end
				// in the same toast.
				if (result == null || result.getData() == null || result.getData().length == 0) {
					showToast(getString(R.string.loading_error));
					return;
				}
				// Only the first entry is shown; any others are ignored.
				FoodCase2 foodCase = result.getData()[0];
				nameText.setText(foodCase.getName());
				appManager.displayImage(foodCase.getImageFilename(), image);
				contentText.setText(foodCase.getContent());
			}
		};
		new Thread() {
			@Override
			public void run() {
				ApiResult<FoodCase2> result = null;
				try {
					result = ApiClient.getFoodCase(foodCaseId);
				} catch (WSError e) {
					e.printStackTrace();
				}
				// Sent on failure too, with null, so the handler always answers the user.
				handler.sendMessage(handler.obtainMessage(0, result));
			}
		}.start();
	}
}
