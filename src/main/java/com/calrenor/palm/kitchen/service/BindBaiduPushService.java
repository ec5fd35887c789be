package com.calrenor.palm.kitchen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the old app to Baidu push on its start. Push is a service that is not rebuilt: nothing
 * registers, so the service ends at once.
 */
public class BindBaiduPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}
}
