/*
 * Shows the list of publishers. A loader thread fetches them from ApiClient, passing the
 * traditional-Chinese flag. PressHandler, on the main thread, fills the adapter and binds it to
 * the list, or shows a loading error. Message 16 carries the list and 33 reports a service error.
 * Each row shows a name, a path and a logo; a tap hands that publisher to the new-book screen.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.BaseListAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.Press;
import com.calrenor.palm.kitchen.bean.WSError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class PressActivity extends BaseActivity {
	// 新闻的栏目项
	@ViewInject(R.id.press_list)
	ListView pressList;
	
	@ViewInject(R.id.ibtn_press_back)
	private ImageButton backButton;              // 返回按钮

	/**
	 * Created in registerActivity. PressHandler and PressItemClickListener both reach it through
	 * the activity.
	 */
	PressAdapter adapter;

	/**
	 * Built while the activity is constructed on the main thread, so PressHandler's messages are
	 * handled there. It already exists when registerActivity starts the loader.
	 */
	private Handler handler = new PressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_press);
       
		ViewUtils.inject(this);
		
		registerActivity();
	}
	
	/**
	 * 初始化数据
	 */
	private void registerActivity()
	{
		adapter = new PressAdapter(this);

		pressList.setOnItemClickListener(new PressItemClickListener(this));
		backButton.setOnClickListener(new PressBackClickListener(this));
		
		showProgressDialog(getString(R.string.loading), this);
		// Loading starts only after the adapter exists, because the handler fills that adapter.
		new Thread(new PressLoader()).start();
	}

	class PressAdapter extends BaseListAdapter<Press> {

		public PressAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int i, View convertView, ViewGroup view) {
			ViewHolder viewHolder;
			// A recycled view with no ViewHolder tag is replaced by a fresh inflation, so every
			// row reaching the binding below has all three child views.
			if (convertView == null
					|| (viewHolder = (ViewHolder) convertView.getTag()) == null) {
				viewHolder = new ViewHolder();

				// Inflated from the activity's appContext, with no parent view.
				convertView = LayoutInflater.from(PressActivity.this.appContext).inflate(
						R.layout.presslistitem, null);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.txt_pressName);
				viewHolder.pathView = (TextView) convertView
						.findViewById(R.id.txt_pressPath);
				viewHolder.logoView = (ImageView) convertView
						.findViewById(R.id.img_presslog);
				convertView.setTag(viewHolder);
			}

			// Each bind rewrites all three views, so recycled rows show no leftover data.
			viewHolder.nameView.setText(dataList.get(i).getPressName());
			viewHolder.pathView.setText(dataList.get(i).getPressPath());
			imageLoader.displayImage(dataList.get(i).getImagePath(), viewHolder.logoView);

			return convertView;
		}

		private class ViewHolder {
			TextView nameView;
			TextView pathView;
			ImageView logoView;
		}

	}

	private class PressLoader implements Runnable {
		@Override
		public void run() {
			try {
				// Only WSError is caught here; a loaded list goes back as message 16.
				ArrayList<Press> pressList = ApiClient.getPressList(PressActivity.isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(16,
						pressList));
			} catch (WSError error) {
				error.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}
	}

	/**
	 * Shows the loaded publishers (16) or the loading error (33), closing the progress dialog.
	 */
	static class PressHandler extends Handler {
		/**
		 * Keeps the activity to reach its adapter, its list and its dialog and toast helpers.
		 */
		private final PressActivity activity;

		PressHandler(PressActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgressDialog();
			switch (msg.what) {
			case 16:
				// PressLoader sends code 16 only with the ArrayList<Press> it fetched, which is
				// what this cast expects.
				activity.adapter.setData((ArrayList<Press>) msg.obj);
				activity.pressList.setAdapter(activity.adapter);
				break;
			case 33:
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			}
		}
	}

	/**
	 * A publisher's row opens its new books.
	 */
	static class PressItemClickListener implements AdapterView.OnItemClickListener {
		private final PressActivity activity;

		PressItemClickListener(PressActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, NewBookActivity.class);
			// The Press at the tapped position is sent under the extra "press".
			intent.putExtra("press", activity.adapter.getItem(position));
			activity.startActivity(intent);
		}
	}

	/**
	 * The back button closes the screen.
	 */
	static class PressBackClickListener extends BackClickListener {
		/**
		 * Passes this screen to BackClickListener, which does the closing.
		 */
		PressBackClickListener(PressActivity activity) {
			super(activity);
		}
	}
}
