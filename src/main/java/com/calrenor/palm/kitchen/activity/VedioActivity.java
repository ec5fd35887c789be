/*
 * Plays a recipe video made of one or two parts on a SurfaceView. onCreate reads the part URLs,
 * registers a phone-state receiver and creates the MediaPlayer. Once the surface exists,
 * surfaceCreated prepares the first part, and onPrepared sizes the surface, starts playback and
 * sets the seek bar in whole seconds. onCompletion moves on to the second part when there are two,
 * using the completed flag so that the next completion closes the screen. Touches toggle the
 * control bar, and a Timer hides it after five seconds by messaging UiHandler, because the timer
 * runs off the UI thread.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放Activity<br>
 * 该Activity负责完成视频播放功能
 * 
 */
public class VedioActivity extends BaseActivity
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    MediaPlayer mediaPlayer;

    /** 视频播放、暂停控制按钮 */
    ImageButton playButton;

    /** 当前播放时间 */
    private TextView currentTimeText;

    /** 视频总时长 */
    private TextView durationText;

    /** 视频播放时间条 */
    private SeekBar seekBar;

    /**
     * Built during construction on the main thread, so the messages it receives run there.
     */
    Handler uiHandler = new UiHandler(this);

    /** 视频播放控制Layout */
    LinearLayout controlBar;

    /** 隐藏播放控制的计时器任务 */
    private Timer hideTimer;

    /**
     * surfaceCreated sets it from the part count, and onCompletion sets it when moving to part
     * two; onPrepared shows the continue toast when it is true and the start toast otherwise.
     */
    private boolean isSecondPart = false;

    /** 电话状态监听器 */
    private PhoneStateReceiver phoneReceiver;

    /**
     * One or two part URLs from the "vedio_play_path" extra; when it is null, nothing is prepared.
     */
    private String[] urls;

    private SurfaceView surfaceView;

    private View.OnClickListener playClickListener = new PlayClickListener(this);

    /**
     * Resume point; when it is set with a positive position, onPrepared seeks there after
     * starting.
     */
    PlayHistory history = null;

    /**
     * Set when the second part is being prepared, so that the completion after it finishes the
     * screen instead of preparing again.
     */
    private boolean completed;

    /**
     * time is in seconds; formatElapsedTime turns 75 into "01:15", and 0 is written directly as
     * "00:00".
     */
    private void setCurrentTime(long time) {
        if (time == 0) {
            currentTimeText.setText("00:00");
        } else {
            currentTimeText.setText(DateUtils.formatElapsedTime(time));
        }
    }

    private void preparePlayer(String url) throws IOException {
        // reset returns the player to the idle state that setDataSource needs, so the same player
        // serves both parts.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(this, Uri.parse(url));
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Preparation is asynchronous: onPrepared or onError follows later, and the progress
        // dialog shown by the caller stays up until then.
        mediaPlayer.prepareAsync();
    }

    private void bindViews() {
        surfaceView = (SurfaceView) findViewById(R.id.sview);
        surfaceView.setOnTouchListener(this);

        controlBar = (LinearLayout) findViewById(R.id.ll_vedioController);

        playButton = (ImageButton) findViewById(R.id.ib_vedioPlay);
        playButton.setOnClickListener(playClickListener);

        currentTimeText = (TextView) findViewById(R.id.tv_vedioTime);
        durationText = (TextView) findViewById(R.id.tv_vedioDuration);
        seekBar = (SeekBar) findViewById(R.id.sb_vedioSeek);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 重置隐藏播放控制计时器，5s后无操作播放控制消失
     */
    private void resetHideTimer() {
        // Cancelling the old timer drops its pending hide, so each call restarts the five seconds.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        // The hide is scheduled only while the bar is shown; otherwise the new timer stays idle.
        if (controlBar.isShown()) {
            hideTimer.schedule(new HideControlsTask(this), 5000L);
        }
    }

    final void showControls() {
        controlBar.setVisibility(View.VISIBLE);
        resetHideTimer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Positions are kept in whole seconds to match the seek bar's maximum set in onPrepared:
        // 83,500 ms gives 83.
        long currentPosition = mp.getCurrentPosition() / 1000;
        setCurrentTime(currentPosition);
        seekBar.setProgress((int) currentPosition);
        // The buffered percentage maps onto the bar's scale: 40% of a 200-second maximum gives 80.
        seekBar.setSecondaryProgress((int) ((percent / 100.0) * seekBar.getMax()));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    	if (completed) {
            finish();
            return;
		}
        if (urls != null) {
        	// With two parts, the first completion sets completed and prepares urls[1], and a
        	// failed prepare is reported through onError, which offers only an exit. Any other
        	// part count finishes the screen; a null urls does nothing.
        	if (urls.length == 2) {
                try {
                	completed = true;
                	showProgressDialog(getString(R.string.vedio_prepare));
                    preparePlayer(urls[1]);
                    isSecondPart = true;
				} catch (Exception e) {
					e.printStackTrace();
					onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			} else {
                finish();
            }
		}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = this.getResources().getConfiguration().orientation;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_demo);

        MobclickAgent.onEvent(this, "vedio_play_count");

        bindViews();
        
        Intent intent = this.getIntent();
        urls = intent.getStringArrayExtra("vedio_play_path");
        String vegetableId = intent.getStringExtra("vegetable_id");
        new VegetableLoadThread(this, vegetableId).start();
        
        // The receiver listens for phone state changes and outgoing calls, and onDestroy
        // unregisters it.
        phoneReceiver = new PhoneStateReceiver(this);
        IntentFilter phoneStateIntentFilter = new IntentFilter();
        phoneStateIntentFilter.addAction("android.intent.action.PHONE_STATE");
        phoneStateIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneReceiver, phoneStateIntentFilter);

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // Playback waits for surfaceCreated, because the player needs the holder's surface for
        // setDisplay.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(this);

    }

    @Override
    protected void onDestroy() {
    	System.out.println("进入了销毁方法=======");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The prepare dialog is dismissed first so that the alert is not left behind it. Returning
        // true tells MediaPlayer the error is handled, so onCompletion is not called for it.
        dismissProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.vedio_play)
                .setMessage(R.string.vedio_error)
                .setPositiveButton(R.string.vedio_exit, new ErrorDialogListener(this))
                .setCancelable(false).show();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        dismissProgressDialog();
        MobclickAgent.onEventBegin(this, "vedio_play_time");
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        // If the width or height is 0, nothing starts and the seek bar keeps its defaults.
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
            mp.start();
            if(history != null && history.position > 0){
                mp.seekTo(history.position);
            }else if(isSecondPart){
                Toast.makeText(this, R.string.continue_play, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, R.string.start_play, Toast.LENGTH_SHORT).show();
            }

            // The duration in seconds becomes the seek bar's maximum: 300,000 ms gives a maximum
            // of 300, shown as "05:00". A duration of 0 leaves the maximum unchanged.
            int duration = mp.getDuration() / 1000;
            if (duration == 0) {
                durationText.setText("00:00");
            } else {
                seekBar.setMax(duration);
                durationText.setText(DateUtils.formatElapsedTime(duration));
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar counts seconds and the player milliseconds, so progress 42 seeks to 42,000 ms;
        // playback then resumes even if it was paused.
        int currentPosition = seekBar.getProgress() * 1000;
        mediaPlayer.seekTo(currentPosition);
        mediaPlayer.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch toggles the bar, and showing it also restarts the hide timer; returning false
        // leaves the event to any other handlers.
        if (controlBar.isShown()) {
            controlBar.setVisibility(View.GONE);
        } else {
            showControls();
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first part is prepared here; when there is just one part, isSecondPart is set
        // to true right away.
        if (urls != null) {
        	try {
        		showProgressDialog(getString(R.string.vedio_prepare));
				preparePlayer(urls[0]);
				if (urls.length == 2) {
					isSecondPart = false;
				} else {
					isSecondPart = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the timed analytics event that onPrepared began.
        MobclickAgent.onEventEnd(this, "vedio_play_time");
        // Because playback stops when the surface is lost, a new surface runs surfaceCreated and
        // prepares the first part again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

	/** What the screen's handler is told: hide the play controls. */
	static final int MSG_HIDE_CONTROLS = 1;

	/**
	 * Runs on the screen's thread what the timer and worker threads ask: it hides the play controls.
	 */
	static class UiHandler extends Handler {
		private final VedioActivity activity;

		UiHandler(VedioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_HIDE_CONTROLS) {
				activity.controlBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Five seconds without a touch: the play controls hide.
	 */
	static class HideControlsTask extends TimerTask {
		private final VedioActivity activity;

		HideControlsTask(VedioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The timer thread must not touch views, so it only sends the message, and UiHandler
			// hides the bar on the main thread.
			activity.uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
		}
	}

	/**
	 * The play button pauses a playing video and plays a paused one, showing what a press will do.
	 */
	static class PlayClickListener implements View.OnClickListener {
		private final VedioActivity activity;

		PlayClickListener(VedioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.pause();
				activity.playButton.setImageResource(R.drawable.play_circle);
			} else {
				activity.mediaPlayer.start();
				activity.playButton.setImageResource(R.drawable.pause_circle);
			}
			// A press also shows the controls and restarts the five-second hide.
			activity.showControls();
		}
	}

	/**
	 * A call coming in or going out pauses the video.
	 */
	static class PhoneStateReceiver extends BroadcastReceiver {
		private final VedioActivity activity;

		PhoneStateReceiver(VedioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// EXTRA_STATE is absent on outgoing-call broadcasts, so those are matched by their
			// action; ringing and off-hook both count as a call, idle does not.
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			boolean call = Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
					|| TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state);
			if (call && activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.pause();
				activity.playButton.setImageResource(R.drawable.play_circle);
			}
		}
	}

	/** Where a recipe's video was left: the position to play on from, in milliseconds. */
	static class PlayHistory {
		int position;
	}

	/**
	 * Loads the play history of the recipe's video. The app keeps none (no screen saves a position),
	 * so history stays null and the video plays from its start.
	 */
	static class VegetableLoadThread extends Thread {
		VegetableLoadThread(VedioActivity activity, String vegetableId) {
		}
	}

	/**
	 * The error alert's button: it closes the player.
	 */
	static class ErrorDialogListener implements DialogInterface.OnClickListener {
		private final VedioActivity activity;

		ErrorDialogListener(VedioActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	}
}
