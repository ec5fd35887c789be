/*
 * Shows a random recipe each time the phone is shaken. While the screen is resumed, an
 * accelerometer listener samples motion; a big enough shake unregisters it, hides the picture,
 * plays a notification sound and starts FetchFoodTask. LotteryHandler receives the result (17) or
 * failure (33) on the main thread, shows the recipe, registers the listener again if still
 * resumed, and 500 ms later (49) swaps the progress view for the picture. The picture is clickable
 * and opens the current recipe's detail.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 摇一摇程序
 */
public class LotteryActivity extends BaseActivity implements SensorEventListener {
	@ViewInject(R.id.ibtn_lottery_back)
	private ImageButton backButton;
	@ViewInject(R.id.riv_lottery)
	private ImageView foodImage;
	@ViewInject(R.id.ll_progress)
	private LinearLayout progressLayout;
	@ViewInject(R.id.tv_lottery_name)
	private TextView nameText;
	@ViewInject(R.id.tv_lottery_english_name)
	private TextView englishNameText;
	
	private LotteryHandler uiHandler;
	private SensorManager sensorManager;
	/**
	 * lastSensorTime limits sampling to one reading per 100 ms; lastShakeTime keeps two shakes at
	 * least 500 ms apart.
	 */
	private long lastSensorTime;
	private long lastShakeTime;
	/**
	 * The previous reading starts at zero, so a phone at rest first compares roughly (0, 0, 9.8)
	 * against the origin: a sum of about 9.8, below the threshold.
	 */
	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;
	/**
	 * Checked by the handler so a late result does not register the sensor while paused.
	 */
	private boolean resumed;
	
	Food currentFood;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		
		ViewUtils.inject(this);
		registerActivity();
		
		uiHandler = new LotteryHandler(this);
		// 摇一摇需在onResume()方法中注册传感器
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		resumed = true;
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		// Starting the clock here means readings in the first 100 ms after resume are skipped.
		lastSensorTime = System.currentTimeMillis();
	}
	
	private void registerActivity() {
		backButton.setOnClickListener(clickListener);
		foodImage.setOnClickListener(clickListener);
	}
	
	/**
	 * Instance initializers run before onCreate, so registerActivity finds this listener already
	 * set.
	 */
	private View.OnClickListener clickListener = new LotteryClickListener(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		resumed = false;
		// Unregistering while paused stops shakes from being handled in the background.
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// Example: previous (0, 0, 9.8), now (15, 10, 20) gives 15 + 10 + 10.2 = 35.2, above
			// 30, so it counts as a shake if 500 ms have passed since the last one.
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			long currentSensorTime = System.currentTimeMillis();
			// 两次检测的时间间隔
			if ((currentSensorTime - lastSensorTime) > 100) {
				// 摇晃,并且满足阈值。
				if ((Math.abs(deltaX) + Math.abs(deltaY) + Math.abs(deltaZ) > 30)
						&& (currentSensorTime - lastShakeTime > 500)) {
					// 保存上次摇晃的时间
					lastShakeTime = currentSensorTime;
					
					// Drops a pending 49 from the previous result so the picture stays hidden
					// during the new fetch; unregistering blocks further shakes until the answer
					// arrives.
					uiHandler.removeMessages(49);
					sensorManager.unregisterListener(this);
					foodImage.setVisibility(View.GONE);
					initEnvironment();
					progressLayout.setVisibility(View.VISIBLE);
					showProgressDialog(getString(R.string.loading), this);
					
					new Thread(new FetchFoodTask(UserSession.userId)).start();
				}
				// The baseline moves only when a sample is taken, so deltas span at least 100 ms.
				lastSensorTime = currentSensorTime;
				lastX = x;
				lastY = y;
				lastZ = z;
			}
			break;
		default:
			break;
		}
	}
	
	private void initEnvironment() {
		// 设置提示音
		NotificationManager notificationManager 
			= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// The notification only carries a sound taken from a raw resource of this package; reusing
		// id 1 replaces any earlier one.
		notification.sound = Uri.parse("android.resource://" + getPackageName() + "/2131099653");
		notificationManager.notify(1, notification);
	}
	
	@Override
	protected void onLoadData() {
		// Registers the shake listener again whenever BaseActivity calls this hook.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}
	
	/**
	 * Holds the activity weakly, so a delayed 49 does not keep a finished screen alive; such
	 * messages are dropped.
	 */
	private static class LotteryHandler extends Handler {
		WeakReference<LotteryActivity> activityRef;
		
		LotteryHandler(LotteryActivity activity) {
			activityRef = new WeakReference<LotteryActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			LotteryActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			
			ApiResult result;
			Food[] foods;
			switch (msg.what) {
			case 17:
				// Scheduled before the result is checked, so the picture reappears 500 ms after
				// any answer, even an empty one.
				sendEmptyMessageDelayed(49, 500);
				
				result = (ApiResult) msg.obj;
				if (result != null) {
					foods = (Food[]) result.getData();
					// After either branch the listener is re-registered if the screen is resumed.
					if (foods == null || foods.length == 0) {
						activity.showAlertDialog(result.getMessage(), activity.getString(R.string.yes));
					} else {
						// Only the first recipe is shown; the default image is set first so the
						// old picture is not seen while the new one loads.
						activity.currentFood = foods[0];
						activity.foodImage.setImageResource(R.drawable.main_default_img);
						activity.nameText.setText(activity.currentFood.getFoodName());
						activity.englishNameText.setText(activity.currentFood.getEnglishName());
						ImageLoader.getInstance(activity).displayImage(activity.currentFood.getImageUrl(),
								activity.foodImage);
					}
				}
				if (activity.resumed) {
					activity.sensorManager.registerListener(activity,
							activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_GAME);
				}
				break;
			case 49:
				activity.foodImage.setVisibility(View.VISIBLE);
				activity.progressLayout.setVisibility(View.GONE);
				break;
			// Fetch failed: shaking is re-enabled (if resumed) and progress hidden, but the image stays hidden
			// because 49 is never sent.
			case 33:
				if (activity.resumed) {
					activity.sensorManager.registerListener(activity,
							activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_GAME);
				}
				activity.progressLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
	private class FetchFoodTask implements Runnable {
		private String userId;

		public FetchFoodTask(String id) {
			this.userId = id;
		}

		@Override
		public void run() {
			try {
				// isTraditionalChinese and appContext come from BaseActivity; the result is posted
				// as 17 even when it holds no recipe.
				ApiResult<Food> result = ApiClient.fetchRandomFood(
						isTraditionalChinese, "1",
						userId, appContext);
				uiHandler.sendMessage(uiHandler.obtainMessage(
						17, result));
			} catch (JSONException e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			}
		}
	}

	/** Back leaves; the shaken recipe's picture opens its detail. */
	private static class LotteryClickListener implements View.OnClickListener {
		private final LotteryActivity activity;

		LotteryClickListener(LotteryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibtn_lottery_back) {
				activity.finish();
			} else if (activity.currentFood != null) {
				Intent intent = new Intent(activity, RevisionDetailActivity.class);
				intent.putExtra("vegetable_id", activity.currentFood.getFoodId());
				activity.startActivity(intent);
			}
		}
	}
}
