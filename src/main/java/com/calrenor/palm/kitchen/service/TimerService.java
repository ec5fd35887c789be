/*
 * Plays the asset sound text.mp3 each time the service is started and stops it one minute later.
 * onCreate opens the asset and a MediaPlayer once. Every start restarts the sound and replaces the
 * countdown. When SoundCountDownTimer finishes it stops playback and the service, whose onDestroy
 * releases the player and the file descriptor.
 */
package com.calrenor.palm.kitchen.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays the timer sound and starts a one-minute countdown
 */
public class TimerService extends Service {

	AssetFileDescriptor soundFd;
	MediaPlayer mediaPlayer;
	SoundCountDownTimer timer;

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
			// Cancels the previous countdown, so a restart gets a full new minute and no earlier
			// timer stops the service.
			if (timer != null) {
				timer.cancel();
			}
			// reset returns the player to idle, which setDataSource needs; prepare must come
			// before start.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
			// 60,000 ms in total with 1,000 ms ticks; onTick does nothing, so only onFinish
			// matters.
			timer = new SoundCountDownTimer(TimerService.this, 1000 * 60, 1000);
			timer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		Log.v("TimerService", "onDestroy");
		if (timer != null) {
			timer.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (soundFd != null) {
			try {
				soundFd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			soundFd = null;
		}
	}

	/**
	 * The countdown after the sound starts: when it runs out the sound stops and the service ends.
	 */
	static class SoundCountDownTimer extends CountDownTimer {
		private final TimerService service;

		SoundCountDownTimer(TimerService service, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.service = service;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			if (service.mediaPlayer.isPlaying()) {
				service.mediaPlayer.stop();
			}
			service.stopSelf();
		}
	}
}
