/*
 * Downloads an APK from the URL in the start intent into FileUtils.apkFile and shows progress in a
 * single ongoing notification with id 12340. onStartCommand checks storage, posts the notification
 * and starts DownloadThread, which runs downloadApk and reports 17 or 18 to DownloadHandler. The
 * handler belongs to the main thread: it removes the notification, then installs the file or shows
 * a failure toast, and stops the service.
 */
package com.calrenor.palm.kitchen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK and shows the progress in a notification
 */
public class DownloadAPPService extends Service {

	private String apkUrl;
	/**
	 * Created during field initialisation, so it is bound to the main thread, which constructs the
	 * service.
	 */
	private Handler handler = new DownloadHandler(this);

	/**
	 * Built by showDownloadNotification and updated from the download thread, so that method must
	 * run before the thread starts.
	 */
	Notification notification;// 唯一下载通知栏
	NotificationManager notificationManager;
	String apkName;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		apkName = intent.getStringExtra(UserSession.EXTRA_APK_NAME);
		apkUrl = intent.getStringExtra(UserSession.EXTRA_APK_URL);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Log.i("info", "APK 下载地址：" + apkUrl);
		// FileUtils decides from apkName whether storage is usable; if not, the service stops
		// without downloading.
		boolean isSDCardExist = FileUtils.isStorageAvailable(apkName);
		if (isSDCardExist) {
			showDownloadNotification();
			startDownloadThread();
		} else {
			Toast.makeText(DownloadAPPService.this, getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("info", "DownloadService onDestroy");
	}

	private void showDownloadNotification() {
		try {
			// 定义Notification的各种属性
			int icon = R.drawable.app_download_notification;
			CharSequence tickerText = apkName + getString(R.string.is_download);
			// 通知显示时间
			long when = System.currentTimeMillis();
			// 初始化一个Notification
			notification = new Notification(icon, tickerText, when);
			// An empty Intent, so tapping the notification opens nothing in particular.
			notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// 下载期间常驻通知栏
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			// 使用自定义的通知布局
			notification.contentView = new RemoteViews(getPackageName(), R.layout.ui_app_download_notification_item);
			notification.contentView.setTextViewText(R.id.tv_app_download_item_notificationTitle, apkName);
			notification.contentView.setTextViewText(R.id.tv_app_download_item_notificationPercent, "0%");
			notification.contentView.setProgressBar(R.id.pb_app_download_item_notificationProgress, 100, 0, false);
			// 发送通知到状态栏中
			notificationManager.notify(12340, notification);
		} catch (Exception e) {
			e.printStackTrace();
			// A notification failure is reported as 18, which makes the handler stop the service.
			handler.sendEmptyMessage(18);
		}
	}

	private void startDownloadThread() {
		new DownloadThread().start();
	}

	private long downloadApk(String path, String apkFile) throws Exception {
		long downloadSize = 0;
		java.net.URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Two-second connect and read timeouts; a stalled read throws and ends as message 18.
		conn.setConnectTimeout(2 * 1000);
		conn.setReadTimeout(2 * 1000);
		// Is -1 when the server sends no length, and then progress updates stop after the first
		// one.
		int fileSize = conn.getContentLength();
		// Only 404 counts as failure here; any other code goes on to getInputStream.
		if (conn.getResponseCode() != 404) {
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				inputStream = conn.getInputStream();
				fileOutputStream = new FileOutputStream(apkFile, false);
				byte[] buffer = new byte[1024];
				int len = -1;
				int percent = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
					downloadSize += len;
					// percent rises by 3 for each read that qualifies, and the first read shows
					// 3%. With a 1,000,000-byte file, 60,000 bytes gives 6 - 3 = 3 >= 3, so it
					// shows 6%. A large jump within one read still moves it up by only 3.
					if (percent == 0 || fileSize > 0 && downloadSize * 100 / fileSize - 3 >= percent) {
						// 进度每增加3%才更新一次通知
						percent += 3;
						notification.contentView.setTextViewText(R.id.tv_app_download_item_notificationPercent, percent + "%");
						notification.contentView.setProgressBar(R.id.pb_app_download_item_notificationProgress, 100, percent,
								false);
						notificationManager.notify(12340, notification);
					}
				}
			} finally {
				// Disconnects, then closes the input and the output; the nested finally closes the
				// file even if closing the input throws.
				if (conn != null) {
					conn.disconnect();
				}
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} finally {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				}
			}
		} else {
			throw new Exception("download error!");
		}
		return downloadSize;
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			long downloadSize;
			Message msg = new Message();
			try {
				downloadSize = downloadApk(apkUrl, FileUtils.apkFile.toString());
				// An empty body is treated as a failure too.
				if (downloadSize > 0) {
					msg.what = 17;
					handler.sendMessage(msg);
				} else {
					msg.what = 18;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 18;
				handler.sendMessage(msg);
			}
		}
	}

	final void installApk() {
		Uri uri = Uri.fromFile(FileUtils.apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because a Service is not an Activity context, so it must start activities in a
		// new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * The download's end: 17 done, so the apk is installed; 18 failed, so the user is told. Either
	 * way the notification goes and the service ends.
	 */
	static class DownloadHandler extends Handler {
		private final DownloadAPPService service;

		DownloadHandler(DownloadAPPService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			// Null if onStartCommand never ran.
			if (service.notificationManager != null) {
				service.notificationManager.cancel(12340);
			}
			if (msg.what == 17) {
				service.installApk();
			} else if (msg.what == 18) {
				Toast.makeText(service, service.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
			}
			service.stopSelf();
		}
	}
}
