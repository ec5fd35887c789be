/*
 * Lists pushed application items. onCreate shows a progress dialog and runs a background load
 * through ApiClient. The handler dismisses the dialog on any reply, then either fills the list
 * with an AppPushAdapter (message 17) or toasts a loading error (message 33).
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.AppPushAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.AppPushItem;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@ContentView(R.layout.activity_app_push)
public class ApplicationPushActivity extends BaseActivity {
	
	/**
	 * A non-static inner handler created on the thread building the activity, so handleMessage
	 * runs on the main thread and can touch listView and the dialog directly.
	 */
	private PushHandler handler = new PushHandler();
	
	@ViewInject(R.id.lv_app_push_list)
	private ListView listView;
	private ArrayList<AppPushItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new PushLoadTask()).start();
		
	}
	
	
	/**
	 * 返回事件
	 * @param view
	 */
	@OnClick(R.id.ibtn_app_push_back)
	public void backClick(View view){
		finish();
	}
	
	private class PushHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so the dialog closes whatever the outcome, including an
			// empty result.
			dismissProgressDialog();
			
			switch (msg.what) {
			case 17:
				ApiResult<AppPushItem> loadResult = (ApiResult<AppPushItem>)msg.obj;
				if(loadResult != null){
					AppPushItem[] result = (AppPushItem[]) loadResult.getData();
					// A null result or empty array leaves the list without an adapter; otherwise
					// the array is copied into a fresh items list on each load.
					if(result != null && result.length !=0){
						items = new ArrayList<AppPushItem>();
						for(AppPushItem item: result){
							items.add(item);
						}
						AppPushAdapter adapter = new AppPushAdapter(ApplicationPushActivity.this,items);
						listView.setAdapter(adapter);
					}
				}
				break;
			case 33:
				showToast(getString(R.string.loading_error));
				break;
			}
		}
	}
	
	private class PushLoadTask implements Runnable {
		@Override
		public void run() {
			try {
				ApiResult<AppPushItem> result = ApiClient.getAppPushList();
				Message msg = handler.obtainMessage(17, result);
				
				handler.sendMessage(msg);
			} catch (WSError e) {
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
