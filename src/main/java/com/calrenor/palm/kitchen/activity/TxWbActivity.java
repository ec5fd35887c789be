package com.calrenor.palm.kitchen.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;

/**
 * Shares a work or an activity to Tencent Weibo: the text (extra qq_content) and the saved picture
 * (qq_imgurl), with the authorization (qq_wei_bo) that WbAuthorizeActivity gave. Tencent Weibo can't
 * be had here (its SDK is a stand-in that sends nothing), so sending reports that the share failed.
 */
public class TxWbActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText content = new EditText(this);
		content.setText(getIntent().getStringExtra("qq_content"));
		ImageView image = new ImageView(this);
		String path = getIntent().getStringExtra("qq_imgurl");
		if (path != null) {
			image.setImageBitmap(BitmapFactory.decodeFile(path));
		}
		Button send = new Button(this);
		send.setText(R.string.old_share_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getString(R.string.old_share_failed));
				finish();
			}
		});
		layout.addView(content);
		layout.addView(image);
		layout.addView(send);
		setContentView(layout);
	}
}
