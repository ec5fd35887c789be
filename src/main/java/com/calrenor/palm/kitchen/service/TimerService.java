package com.calrenor.palm.kitchen.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays the timer sound and starts a one-minute countdown
 */
public class TimerService extends Service {

	AssetFileDescriptor soundFd;
	MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.v("TimerService", "onCreate");
		try {
			soundFd = getAssets().openFd("text.mp3");
			mediaPlayer = new MediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("TimerService", "onStart");
		try {
			mediaPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
			SoundCountDownTimer timer = new SoundCountDownTimer(TimerService.this, 1000 * 60, 1000);
			timer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		Log.v("TimerService", "onDestroy");
	}
}
