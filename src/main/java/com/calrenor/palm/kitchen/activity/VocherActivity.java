/*
 * Shows a progress dialog, fetches the signed-in user's vouchers on a background thread, and lists
 * their names in a ListView built in code. Either exception, or a null answer, reaches the
 * main-thread Handler as a null payload and ends in the loading-error toast.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Voucher;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The signed-in user's after-sale vouchers (a receipt and a warranty card each, uploaded from an
 * appliance's after-sale page), listed by name.
 */
public class VocherActivity extends BaseActivity {
	private ListView voucherList;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// An empty array isn't caught here; it gives an empty list rather than the toast.
			if (msg.obj == null) {
				showToast(getString(R.string.loading_error));
				return;
			}
			ArrayList<String> names = new ArrayList<String>();
			for (Voucher voucher : (Voucher[]) msg.obj) {
				names.add(voucher.getName());
			}
			voucherList.setAdapter(new ArrayAdapter<String>(VocherActivity.this, android.R.layout.simple_list_item_1, names));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		voucherList = new ListView(this);
		setContentView(voucherList);
		// Dismissed by the handler on success and on failure alike.
		showProgressDialog(getString(R.string.loading));
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendMessage(handler.obtainMessage(0, ApiClient.getVouchers(UserSession.userId)));
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
				} catch (WSError e) {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
