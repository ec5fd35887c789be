/*
 * Shows the about-us text. onCreate injects the views and starts a background thread that fetches
 * the content through ApiClient, then posts the outcome to a handler on the main thread. Message
 * 17 carries the API result, and its first entry's content fills the text view. Message 33 signals
 * a JSON or service error, which is shown as a toast.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.AboutUs;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
	
	@ViewInject(R.id.ibtn_about_back)
	private ImageButton backButton = null;
	@ViewInject(R.id.tv_about_content)
	private TextView contentText = null;
	/**
	 * Created as a field, so it binds to the looper of the thread building the activity;
	 * handleMessage therefore runs on the main thread, where views may be touched.
	 */
	private AboutHandler handler = new AboutHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		new Thread(new AboutLoadTask()).start();
	}
	
	/**
	 * 回退按钮
	 * @param view
	 */
	@OnClick(R.id.ibtn_about_back)
	public void backClick(View view){
		switch (view.getId()) {
		case R.id.ibtn_about_back:
			finish();
			break;
		}
	}
	
	/**
	 * Static, with a weak reference, so a pending message does not keep a finished activity alive;
	 * once the activity is collected, messages are dropped.
	 */
	private static class AboutHandler extends Handler {
		WeakReference<AboutActivity> activityRef;
		
		AboutHandler(AboutActivity activity) {
			this.activityRef = new WeakReference<AboutActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AboutActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			
			switch (msg.what) {
			case 17: // 接收到API返回的数据
				ApiResult<AboutUs> apiResult = (ApiResult<AboutUs>)msg.obj;
				if(apiResult != null){
					AboutUs[] aboutUsArr = (AboutUs[]) apiResult.getData();
					// Null or empty data leaves the text view unchanged; only the first entry is
					// ever shown.
					if(aboutUsArr != null && aboutUsArr.length != 0){
						String content = aboutUsArr[0].getContent();
						activity.contentText.setText(content);
					}
				}
				break;
			case 33 :
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			}
		}
	}
	
	private class AboutLoadTask implements Runnable {
		@Override
		public void run() {
			try {
				// The inherited isTraditionalChinese flag is passed along; both failure types
				// below map to message 33.
				ApiResult<AboutUs> result = ApiClient.getAboutUs(isTraditionalChinese);
				Message msg = handler.obtainMessage(17, result);
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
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
