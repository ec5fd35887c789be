/*
 * Plays the video URLs passed in the launching intent one after another in a BVideoView, and
 * closes the screen once the queue is empty and the screen is not paused. Loading runs on a
 * background HandlerThread through EventHandler, which blocks on SYNC_Playing until the previous
 * playback has completed or failed. UIEventHandler runs on the main thread and drives the loading
 * view, seek bar, time labels and fading overlay. mPlayerStatus is shared by those threads and the
 * player callbacks, and while it is PLAYER_IDLE the overlay, play/pause button and touches are
 * ignored. Each completion sends a play-time report and queues the next source, and
 * onPause/onResume stop the player and later reload the current source at the saved position.
 */
package com.calrenor.palm.kitchen.player;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.util.LinkedList;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

public class ZPlayerAdActivity extends ZBaseActivity implements BVideoView.OnPreparedListener,
        BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener, View.OnClickListener {

    /**
     * Sentinel timeout: the overlay stays up and no fade-out message is scheduled.
     */
    private static final int OVERLAY_INFINITE = -1;
    /**
     * Milliseconds the overlay stays visible before MSG_FADE_OUT hides it.
     */
    private static final int OVERLAY_TIMEOUT = 3500;
    private static final String POWER_LOCK = "ZPlayerActivity";
    private RelativeLayout mPlayerHolder;
    private TextView mTime;
    private TextView mLength;
    private SeekBar mSeekBar;
    private boolean mDragging;
    private ImageView mPlayPause;
    private boolean mShowing;
    /**
     * Zero means showOverlayTimeout picks a timeout from the player status on its next call.
     */
    private int mOverlayTimeout = 0;
    /**
     * Volatile because it is written by the main thread, the EventHandler thread and the player
     * callbacks, and read across them.
     */
    private volatile PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    private BVideoView mPlayer;
    private ProgressBar mLoadingLayout;
    /**
     * Position saved by onPause; the next load seeks to it once and then resets it to 0, so only
     * the first load after a resume is affected.
     */
    private int mLastPos = 0;
    private UIEventHandler mUIHandler = new UIEventHandler(this);
    private EventHandler mEventHandler;
    private HandlerThread mHandlerThread;
    /**
     * URLs still to play; each is removed from the head when it becomes mCurrentSource.
     */
    private LinkedList<String> mVideoSource;
    /**
     * Empty means nothing to play, so onResume starts no load.
     */
    private String mCurrentSource = "";
    private TextView mCacheTips;
    private View mLoadView;
    private ZToolBarLayout myToolBar;
    /**
     * Monitor the EventHandler thread waits on; onCompletion and onError notify it.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * True between onPause and onResume; stops playNextSource from advancing or finishing while
     * the screen is in the background.
     */
    private boolean mIsPause;
    private PowerManager.WakeLock mWakeLock = null;
    private View mOverlyView;
    /**
     * mId, mType and mPart are sent with each play report; the intent extras replace the first two
     * defaults.
     */
    private String mId = "125";
    private String mType = "dish";
    /**
     * "1" for the first source, "2" for every later one.
     */
    private String mPart = "1";
    /**
     * Start of the time span reported on completion; reset at each completion and each start.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on during playback; acquired in onResume and released in onPause.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mVideoSource = new LinkedList<String>();
        String[] tmp = getIntent().getStringArrayExtra("intent_video_url");
        mId = getIntent().getStringExtra("intent_video_ID");
        mType = getIntent().getStringExtra("intent_video_TYPE");
        // A missing array leaves the queue empty, and empty entries are skipped.
        if (tmp != null) {
            for (int i = 0; i < tmp.length; i++) {
                if (!TextUtils.isEmpty(tmp[i])) {
                    mVideoSource.add(tmp[i]);
                }
            }
        }

        // The first URL becomes current, e.g. ["a", "", "b"] gives current "a" and queue ["b"].
        if (!mVideoSource.isEmpty()){
            mPart = "1";
            mCurrentSource = mVideoSource.removeFirst();
        }
        ZLogUtil.v("zgy", "======mCurrentSource=========" + mCurrentSource);
    }

    @Override
    public void initView() {
        mPlayerHolder = (RelativeLayout) findViewById(R.id.id_player_view_holder);
        mPlayPause = (ImageView) findViewById(R.id.id_play_pause_btn);
        mSeekBar = (SeekBar) findViewById(R.id.player_seekbar);
        mTime = (TextView) findViewById(R.id.player_time);
        mLength = (TextView) findViewById(R.id.player_length);
        mPlayPause.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        // Draws the seek bar above its sibling views so it stays reachable.
        mSeekBar.bringToFront();
        mOverlyView = findViewById(R.id.progress_overlay);

        mLoadingLayout = (ProgressBar) findViewById(R.id.id_loading_image);
        mLoadView = findView(R.id.id_cache_layout);
        mCacheTips = (TextView) findView(R.id.id_cache_tips);

        IndeterminateProgressDrawable indeterminateProgressDrawable =
                new IndeterminateProgressDrawable(context);
        mLoadingLayout.setIndeterminateDrawable(indeterminateProgressDrawable);
        myToolBar = (ZToolBarLayout) findView(R.id.id_player_toolbar);

        // Depends on mPlayerHolder having been found above, since the player view is added to it.
        initPlayer();
    }

    @Override
    public void initData() {
        // mEventHandler is bound to this thread's looper, so loading and the blocking wait in
        // MSG_SEEK stay off the main thread.
        mHandlerThread = new HandlerThread("ZC Video player Thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(this, mHandlerThread);
        myToolBar.setToolBarBackgroundColor(0x80000000);
        myToolBar.setTitle("");
        myToolBar.hideBottomLine();
        myToolBar.setIndicatorImageResource(R.drawable.ic_ab_back_alpha);
    }

    private void initPlayer() {
        BVideoView.setAKSK("YOUR_ACCESS_KEY","YOUR_SECRET_KEY");
        mPlayer = new BVideoView(this);
        mPlayerHolder.addView(mPlayer);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnPlayingBufferCacheListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setDecodeMode(1);
        mPlayer.setVideoScalingMode(1);
        // Buffering progress is shown through mCacheTips by onPlayingBufferCache instead.
        mPlayer.showCacheInfo(false);
    }

    private void playNextSource() {

        // While paused nothing advances; onResume reloads mCurrentSource instead.
        if (mIsPause){
            return;
        }

        if (mVideoSource.isEmpty()){
            finish();
        } else {
            mCurrentSource = mVideoSource.removeFirst();
            if (!TextUtils.isEmpty(mCurrentSource)){
                ZLogUtil.v("zgy", "====playNextSource==mCurrentSource=========" + mCurrentSource);
                // Marks every source after the first as part "2" in the play report.
                mPart = "2";
                // The load itself happens on the EventHandler thread.
                mEventHandler.sendEmptyMessage(EventHandler.MSG_SEEK);
            }
        }
    }

    /**
     * Pausing keeps the overlay up until the next toggle; resuming sets the status back to
     * PLAYER_PREPARED and restarts the 3.5 s fade.
     */
    private final void doPlayPause() {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayerStatus = PLAYER_STATUS.PLAYER_PAUSE;
            showOverlayTimeout(OVERLAY_INFINITE);
        } else {
            mPlayer.resume();
            mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
            showOverlayTimeout(OVERLAY_TIMEOUT);
        }
    }

    /**
     * A non-zero timeout replaces the stored one; zero keeps it, or picks by status if none is
     * stored: PLAYER_PAUSE gives OVERLAY_INFINITE, anything else 3500 ms.
     */
    private void showOverlayTimeout(int timeout) {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {
            return;
        }

        if (timeout != 0) {
            mOverlayTimeout = timeout;
        }
        if (mOverlayTimeout == 0) {
            mOverlayTimeout = (mPlayerStatus == PLAYER_STATUS.PLAYER_PAUSE) ? OVERLAY_INFINITE
                    : OVERLAY_TIMEOUT;
        }
        // Starts the once-per-second progress loop, which keeps going while canShowProgress holds.
        mUIHandler.sendEmptyMessage(UIEventHandler.MSG_UPDATE_PROGRESS);
        if (!mShowing) {
            mShowing = true;
            myToolBar.setVisibility(View.VISIBLE);
            mOverlyView.setVisibility(View.VISIBLE);
        }
        // Dropping the pending fade restarts the countdown, so a second tap 3 s in gives another
        // full 3.5 s.
        mUIHandler.removeMessages(UIEventHandler.MSG_FADE_OUT);
        if (mOverlayTimeout != OVERLAY_INFINITE) {
            Message msg = mUIHandler.obtainMessage(UIEventHandler.MSG_FADE_OUT);
            mUIHandler.sendMessageDelayed(msg, mOverlayTimeout);
        }
        updateOverlayPausePlay();
    }

    /**
     * Ends the progress loop unless the player is playing, the overlay is shown and the user is
     * not dragging the seek bar.
     */
    private boolean canShowProgress() {
        return (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) &&!mDragging && mShowing
                && mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED;
    }

    /**
     * Clearing the stored timeout first makes the fade time follow the current status.
     */
    private void showOverlay() {
        mOverlayTimeout = 0;
        showOverlayTimeout(mOverlayTimeout);
    }

    private void hideOverlay() {
        if (mShowing) {
            mUIHandler.removeMessages(UIEventHandler.MSG_FADE_OUT);
            mUIHandler.removeMessages(UIEventHandler.MSG_UPDATE_PROGRESS);
            mOverlyView.setVisibility(View.INVISIBLE);
            myToolBar.setVisibility(View.INVISIBLE);
            mShowing = false;
        }
    }

    /**
     * Posted by EventHandler before each load: labels go back to "0:00" and the loading view shows
     * until playback starts.
     */
    private void initUI() {
        mSeekBar.setProgress(0);
        mTime.setText(ZTextUtil.millisToString(0, false));
        mLength.setText(ZTextUtil.millisToString(0, false));
        mLoadView.setVisibility(View.VISIBLE);
        mCacheTips.setText("");
    }

    private void updateOverlayPausePlay() {
        mPlayPause.setImageResource((mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) ? R.drawable.pause_circle
                : R.drawable.play_circle);
    }

    /**
     * Returns the position so UIEventHandler can align the next update; negative values leave the
     * labels unchanged.
     */
    private int setOverlayProgress() {
        int position = getTime();
        int length = mPlayer.getDuration();
        mSeekBar.setMax(length);
        mSeekBar.setProgress(position);
        if (position >= 0) {
            mTime.setText(ZTextUtil.millisToString(position, false));
        }
        if (length >= 0) {
            mLength.setText(ZTextUtil.millisToString(length, false));
        }
        return position;
    }

    /**
     * Returns 0 while idle so a stopped player is not queried.
     */
    private int getTime() {
        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            int pos = mPlayer.getCurrentPosition();
            return pos;
        } else {
            return 0;
        }
    }

    private void seek(int seek) {
        mPlayer.seekTo(seek);
    }

    /**
     * Runs on the main thread through MSG_PLAY once onPrepared has fired.
     */
    private void onPlaying() {
        mSeekBar.setEnabled(true);
        mLoadView.setVisibility(View.GONE);
        showOverlay();
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
            // Keeps the overlay open while dragging; mDragging also stops the progress loop so it
            // does not move the thumb under the finger.
            showOverlayTimeout(OVERLAY_INFINITE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            // Restarts the fade countdown and the progress loop.
            showOverlay();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Only user moves seek; setProgress calls from the update loop arrive with fromuser
            // false and must not seek the player back.
            if (fromuser) {
                seek(progress);
                setOverlayProgress();
                mTime.setText(ZTextUtil.millisToString(progress, false));
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        // Playback is stopped, not paused, with the position kept in mLastPos; PLAYER_IDLE lets
        // the MSG_SEEK posted by onResume skip the wait on SYNC_Playing.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED || mPlayerStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            mLastPos = mPlayer.getCurrentPosition();
            mPlayer.stopPlayback();
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }

        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        // The current source is reloaded on the background thread, seeking to mLastPos if one was
        // saved.
        if (!TextUtils.isEmpty(mCurrentSource)) {
            mEventHandler.sendEmptyMessage(EventHandler.MSG_SEEK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.stopPlayback();
        // Stops the background looper that EventHandler runs on.
        mHandlerThread.quit();
    }

    @Override
    public void onCompletion() {
        // Wakes the EventHandler thread if it is waiting for this playback to end.
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }
        Log.v("zgy", "=============onCompletion============");
        mEndTime = System.currentTimeMillis();
        // Reports whole seconds since mStartTime, e.g. 95400 ms elapsed gives 95.
        ZCommonAPI.videoPlayStaticsReport(mId, mType, mPart, (mEndTime -mStartTime) / 1000, new ZResponseListener() {
            @Override
            public void onErrorResponse(ZBaseError error) {

            }

            @Override
            public void onResponse(ZBaseResult response) {

            }

            @Override
            public void onFinalizeResponse() {

            }
        });
        // The next source's time span starts where this one ended.
        mStartTime = mEndTime;
        mUIHandler.removeMessages(UIEventHandler.MSG_UPDATE_PROGRESS);
        // Idle is set before playNextSource so the MSG_SEEK it posts does not wait on
        // SYNC_Playing.
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mPlayer.stopPlayback();
        playNextSource();
    }

    @Override
    public boolean onError(int arg0, int arg1) {
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }
        // A failed source sends no report; the queue simply moves on to the next one.
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mPlayer.stopPlayback();
        playNextSource();
        return true;
    }

    @Override
    public boolean onInfo(int what, int arg1) {
        // Buffering start and end are posted to the main thread to show or hide the loading view.
        switch (what) {
            case BVideoView.MEDIA_INFO_BUFFERING_START:
                mUIHandler.sendEmptyMessage(UIEventHandler.MSG_BUFFER_START);
                break;
            case BVideoView.MEDIA_INFO_BUFFERING_END:
                mUIHandler.sendEmptyMessage(UIEventHandler.MSG_BUFFER_END);
                break;
        }
        return false;
    }

    @Override
    public void onPlayingBufferCache(int percent) {
        // The percent travels in arg1 so the text is set on the main thread.
        Message msg = Message.obtain();
        msg.arg1 = percent;
        msg.what = UIEventHandler.MSG_UPDATE_CACHE_PROGRESS;
        mUIHandler.sendMessage(msg);
    }

    @Override
    public void onPrepared() {
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        // The UI work is posted so onPlaying runs on the main thread.
        mUIHandler.sendEmptyMessage(UIEventHandler.MSG_PLAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {
            return false;
        }

        // Each finger lift toggles the overlay.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!mShowing) {
                showOverlay();
            } else {
                hideOverlay();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_play_pause_btn:
                doPlayPause();
                break;
            default:
                break;
        }
    }

    /**
     * Static, and holding the activity only weakly, so queued UI messages do not keep it alive;
     * created in a field initializer, it uses the main thread's looper.
     */
    private static class UIEventHandler extends ZWeakHandler<ZPlayerAdActivity> {
        private static final int MSG_FADE_OUT = 3;
        private static final int MSG_UPDATE_PROGRESS = 2;
        private static final int MSG_PLAY = 1;
        private static final int MSG_INIT_UI = 4;
        private static final int MSG_BUFFER_START = 5;
        private static final int MSG_BUFFER_END = 6;
        private static final int MSG_UPDATE_CACHE_PROGRESS = 7;

        public UIEventHandler(ZPlayerAdActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ZPlayerAdActivity player = getOwner();
            // Messages that arrive after the activity has been collected are dropped.
            if (player == null) return;

            switch (msg.what) {
                case MSG_PLAY:
                    player.onPlaying();
                    break;
                case MSG_UPDATE_PROGRESS:
                    int pos = player.setOverlayProgress();
                    if (player.canShowProgress()) {
                        msg = obtainMessage(MSG_UPDATE_PROGRESS);
                        // The next update lands on the next whole second of playback, e.g.
                        // position 2300 gives a 700 ms delay.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case MSG_FADE_OUT:
                    player.hideOverlay();
                    break;
                case MSG_INIT_UI:
                    player.initUI();
                    break;
                case MSG_BUFFER_START:
                    player.mLoadView.setVisibility(View.VISIBLE);
                    break;
                case MSG_BUFFER_END:
                    player.mLoadView.setVisibility(View.GONE);
                    break;
                case MSG_UPDATE_CACHE_PROGRESS:
                    int percent = msg.arg1;
                    player.mCacheTips.setText("缓冲" + percent + "%");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * PLAYER_PREPARING is set by EventHandler while a source loads, until onPrepared moves it on.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED, PLAYER_PAUSE
    }

    /**
     * Inner class so it can reach the activity's fields directly; it runs on mHandlerThread's
     * looper.
     */
    class EventHandler extends ZWeakHandler<ZPlayerAdActivity> {
        private static final int MSG_SEEK = 1;

        public EventHandler(ZPlayerAdActivity owner, HandlerThread thread) {
            super(owner, thread);
        }

        public void handleMessage(Message msg) {
            ZPlayerAdActivity player = getOwner();
            if (player == null) return;
            if (msg.what == MSG_SEEK) {
                // Resets the seek bar and labels before the new source loads.
                mUIHandler.sendEmptyMessage(UIEventHandler.MSG_INIT_UI);
                // wait until the current playback has completed or failed
                if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                    synchronized (SYNC_Playing) {
                        try {
                            // Blocks this thread until onCompletion or onError calls notify.
                            SYNC_Playing.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mPlayer.setVideoPath(mCurrentSource);
                // Resumes at the position saved by onPause, then clears it so later sources start
                // from the beginning.
                if (mLastPos > 0) {
                    mPlayer.seekTo(mLastPos);
                    mLastPos = 0;
                }
                // Set before start(). onPrepared later moves the status to PLAYER_PREPARED.
                mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                mPlayer.start();
                // Starts the time span for the next play report.
                mStartTime = System.currentTimeMillis();
            }
        }
    }
}
