/*
 * Home page of the signed-in user's community area, linking to vouchers, favourites and the user's
 * profile. When the Intent's "requestCode" equals LoginActivity.requestCode, initEnvironment
 * checks UserSession. If the name, mobile or address is null or empty, it offers a ConfirmDialog
 * whose confirm button opens CommunityMyUserinfoActivity. UiHandler dismisses any progress dialog
 * for each message and shows a send-error toast for 20.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.dialog.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登录后社区主页
 */
@ContentView(R.layout.activity_community_my_info)
public class CommunityMyInfoActivity extends BaseActivity {
	private UiHandler handler;
	private ConfirmDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		handler = new UiHandler();
		registerActivity();
		// -1 when the extra is absent, so the profile check runs only when that exact code is
		// passed.
		int requestCode = getIntent().getIntExtra("requestCode", -1);
		if (requestCode == LoginActivity.requestCode) {
			initEnvironment();
		}
	}

	private void registerActivity() {
	}

	private class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 16:
				if("0".equals(UserSession.gender)){
					int age = UserSession.age;
				}
				break;
			case 20:
				showToast(getString(R.string.send_error));
				break;
			}
		};
	}

	@OnClick({ R.id.ibtn_myinfo_back, R.id.rl_btn_vochers, R.id.rl_btn_fav,
			R.id.rl_btn_data })
	public void onCMIClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_myinfo_back:
			finish();
			break;
		case R.id.rl_btn_vochers:
			Intent voucherIntent = new Intent(this, VocherActivity.class);
			startActivity(voucherIntent);
			break;
		case R.id.rl_btn_fav:
			Intent intent = new Intent(this, MyFavActivity.class);
			// CLEAR_TOP: if MyFavActivity is already in the task, the activities above it are
			// finished and that instance comes forward instead of a new one stacking up.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rl_btn_data:
			Intent dataIntent = new Intent(this,CommunityMyUserinfoActivity.class);
			// The profile screen is opened for the current session's user id.
			dataIntent.putExtra("userId", UserSession.userId);
			startActivity(dataIntent);
			break;
		}
	}

	// 资料不完整时提示完善个人信息
	private void initEnvironment() {
		if(UserSession.userName == null || UserSession.userName.length()<=0 || UserSession.mobile == null || UserSession.mobile.length()<=0 || UserSession.address == null || UserSession.address.length()<=0){
			// Confirm runs GoToUserInfoListener and cancel runs DismissListener; the dialog is
			// kept in a field.
			dialog = new ConfirmDialog(
					CommunityMyInfoActivity.this,
					getString(R.string.kind_remind),
					getString(R.string.perfect),
					getString(R.string.suggestion_send),  new GoToUserInfoListener(),
					getString(R.string.cancel), new DismissListener());
			dialog.show();
		}
	}
	
	class DismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			dialogInterface.dismiss();
		}
	}
	
	/**
	 * Opens the profile editor for the session user; this listener does not dismiss the dialog
	 * itself.
	 */
	class GoToUserInfoListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			Intent dataIntent = new Intent(CommunityMyInfoActivity.this,CommunityMyUserinfoActivity.class);
			dataIntent.putExtra("userId", UserSession.userId);
			CommunityMyInfoActivity.this.startActivity(dataIntent);
		}
	}
}
