/*
 * Plays a queue of video URLs from the launching intent one after another in a BVideoView, with an
 * overlay of seek bar, times and play/pause button that a tap toggles. Starting a source happens
 * on a background HandlerThread through EventHandler, which waits on SYNC_Playing until the status
 * is IDLE, then sets the path, seeks to any saved position and starts. Player callbacks and
 * overlay code post ZEventUI codes to mUIHandler, which updates the views. mPlayerStatus moves
 * from IDLE to PREPARING to PREPARED, to PAUSE from the button, and back to IDLE on completion,
 * error or onPause. Each completed source reports its watch time, and an empty queue finishes the
 * activity.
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

/**
 * The activity is its own listener for every player callback and for the play/pause click.
 */
public class ZPlayerActivity extends ZBaseActivity implements BVideoView.OnPreparedListener
        , BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener
        , BVideoView.OnPlayingBufferCacheListener, View.OnClickListener {

    private RelativeLayout mPlayerHolder;
    private BVideoView mPlayer;

    private ImageView mPlayPause;
    private TextView mTime;
    private TextView mLength;
    private SeekBar mSeekBar;
    private View mOverlyView;
    private ProgressBar mLoadingLayout;
    private View mLoadView;
    private TextView mCacheTips;

    private ZToolBarLayout myToolBar;

    /**
     * True while the user holds the seek bar thumb; it stops the progress loop so ticks don't
     * fight the drag.
     */
    private boolean mDragging;
    /**
     * Whether the overlay and toolbar are visible; onTouchEvent uses it to toggle them.
     */
    private boolean mShowing;
    /**
     * Fade delay in ms: OVERLAY_INFINITE keeps the overlay up, and 0 means showOverlayTimeout
     * picks a default, infinite when paused and OVERLAY_TIMEOUT otherwise.
     */
    private int mOverlayTimeout = 0;

    /**
     * True between onPause and onResume; playNextSource does nothing while it is set, so the queue
     * does not advance in the background.
     */
    private boolean mIsPause;

    private final static int OVERLAY_INFINITE = -1;
    private final static int OVERLAY_TIMEOUT = 3500;

    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED, PLAYER_PAUSE
    }

    /**
     * Read and written by the player thread, the player callbacks and the UI code; the start path
     * only goes ahead once this is IDLE.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Position in ms saved by onPause; the next start seeks to it once and clears it, so 0 means
     * start from the beginning.
     */
    private int mLastPos = 0;

    private UIEventHandler mUIHandler = new UIEventHandler(this);

    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;

    /**
     * Sources still to play; the current one has already been taken off the head.
     */
    private LinkedList<String> mVideoSource;
    private String mCurrentSource = "";

    /**
     * Monitor that the start path waits on while a source is active; onCompletion and onError set
     * IDLE and notify it.
     */
    private final Object SYNC_Playing = new Object();

    /**
     * Acquired in onResume and released in onPause, so the screen is kept on only while the
     * activity is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private static final String POWER_LOCK = "ZPlayerActivity";

    /**
     * Watch-time window for the report in onCompletion; the start is reset whenever a source
     * starts.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Identifiers sent with the play report; initIntent replaces mId and mType with the intent
     * extras, which are null if absent, and mPart is "1" for the first source and "2" for any
     * later one.
     */
    private String mId = "125";
    private String mType = "dish";
    private String mPart = "1";

    /**
     * Built on mHandlerThread so that the blocking wait below stalls that thread, not the UI.
     */
    class EventHandler extends ZWeakHandler<ZPlayerActivity> {

        public EventHandler(ZPlayerActivity owner, HandlerThread looper) {
            super(owner, looper);
        }

        @Override
        public void handleMessage(Message msg) {

            ZPlayerActivity player = getOwner();

            if (player == null)
                return;

            int pid = msg.what;
            if (pid == ZEventPlay.MediaPlayerStart) {

                // Reset the overlay and show the loading view before possibly blocking.
                mUIHandler.sendEmptyMessage(ZEventUI.MediaPlayerInit);
                // If a previous source is still active, block until onCompletion or onError marks
                // it IDLE and notifies.
                synchronized (SYNC_Playing) {
                    if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                        try {
                            SYNC_Playing.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mPlayer.setVideoPath(mCurrentSource);
                // Resume from the position saved by onPause, then clear it so that later sources
                // start at 0.
                if (mLastPos > 0) {
                    mPlayer.seekTo(mLastPos);
                    mLastPos = 0;
                }

                mPlayer.start();
                // Restart the watch-time clock for this source's report.
                mStartTime = System.currentTimeMillis();
                mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
            }
        }
    }

    /**
     * Applies every view change for the ZEventUI codes; the player thread and the callbacks only
     * post codes here.
     */
    class UIEventHandler extends ZWeakHandler<ZPlayerActivity> {

        public UIEventHandler(ZPlayerActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ZPlayerActivity player = getOwner();

            if (player == null) // activity is gone
                return;

            switch (msg.what) {
                case ZEventUI.MediaPlayerPlaying:
                    player.onPlaying();
                    break;

                case ZEventUI.MediaPlayerCacheS:
                    player.mLoadView.setVisibility(View.VISIBLE);
                    break;

                case ZEventUI.MediaPlayerCacheE:
                    player.mLoadView.setVisibility(View.GONE);
                    break;

                case ZEventUI.MediaPlayerCacheP:
                    // arg1 carries the percent from onPlayingBufferCache, so 42 shows 缓冲42%.
                    player.mCacheTips.setText("缓冲" + msg.arg1 + "%");
                    break;

                case ZEventUI.MediaPlayerProgress:
                    // Refresh, then reschedule to the next whole second of playback: at 12,345 ms
                    // the delay is 1000 - 345 = 655 ms, so the next tick lands near 13,000. The
                    // loop ends once canShowProgress fails or hideOverlay removes the message.
                    int pos = player.setOverlayProgress();
                    if (player.canShowProgress()) {
                        msg = obtainMessage(ZEventUI.MediaPlayerProgress);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case ZEventUI.MediaPlayerFadeout:
                    player.hideOverlay();
                    break;

                case ZEventUI.MediaPlayerInit:
                    player.initUI();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on while held; it is only taken in onResume.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        mStartTime = System.currentTimeMillis(); // get start time
    }

    /**
     * The seek bar max is set to the duration in ms, so progress values are playback positions.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // Return to the default fade and restart the progress loop, now that mDragging is
            // false.
            showOverlay();
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Keep the overlay up with no fade for as long as the drag lasts.
            showOverlayTimeout(OVERLAY_INFINITE);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Skip changes made by setOverlayProgress so that its updates do not trigger seeks.
            if (!fromuser)
                return;

            seek(progress);
            setOverlayProgress();
            mTime.setText(ZTextUtil.millisToString(progress, false));
        }
    };

    @Override
    public void initIntent() {
        super.initIntent();
        // Null and empty URLs are dropped; if none remain, mCurrentSource stays empty and onResume
        // never starts playback.
        mVideoSource = new LinkedList<String>();

        String[] pathlist = getIntent().getStringArrayExtra("intent_video_url");
        mId = getIntent().getStringExtra("intent_video_ID");
        mType = getIntent().getStringExtra("intent_video_TYPE");
        if (pathlist != null) {
            for (int i = 0; i < pathlist.length; i++) {
                if (!TextUtils.isEmpty(pathlist[i])) {
                    mVideoSource.add(pathlist[i]);
                }
            }
        }
        if (!mVideoSource.isEmpty()) {
            // The first source becomes current as part 1; the rest wait in the queue.
            mPart = "1";
            mCurrentSource =   mVideoSource.removeFirst();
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
        mSeekBar.bringToFront();

        mOverlyView = findViewById(R.id.progress_overlay);
        mLoadingLayout = (ProgressBar) findViewById(R.id.id_loading_image);
        mLoadView = findView(R.id.id_cache_layout);
        mCacheTips = (TextView) findView(R.id.id_cache_tips);

        mLoadingLayout.setIndeterminateDrawable(new IndeterminateProgressDrawable(context));

        myToolBar = (ZToolBarLayout) findView(R.id.id_player_toolbar);

        // Needs mPlayerHolder, so it runs after the views above are found.
        initPlayer();
    }

    @Override
    public void initData() {

        // 设置异步消息线程
        mHandlerThread = new HandlerThread("ZC Video player Thread", Process.THREAD_PRIORITY_BACKGROUND);
        // Started before EventHandler is built on it; onResume and playNextSource post start
        // requests to mEventHandler.
        mHandlerThread.start();
        mEventHandler = new EventHandler(this, mHandlerThread);
        myToolBar.setToolBarBackgroundColor(Integer.MIN_VALUE);
        myToolBar.setTitle("");
        myToolBar.hideBottomLine();
        myToolBar.setIndicatorImageResource(R.drawable.ic_ab_back_alpha);

    }

    private void initPlayer() {

        // 设置ak和sk
        BVideoView.setAKSK(ZConfig.BAIDU_PLAYER_AK, ZConfig.BAIDU_PLAYER_SK);

        // 创建BVideoView和BVideoViewListener
        mPlayer = new BVideoView(ZPlayerActivity.this);

        mPlayerHolder.addView(mPlayer);

        // These callbacks drive mPlayerStatus: onPrepared sets PREPARED, and onCompletion and
        // onError set IDLE and move on.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnPlayingBufferCacheListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);

        // 设置解码模式
        mPlayer.setDecodeMode(1);

        // 设置视频缩放模式
        mPlayer.setVideoScalingMode(1);

        // 设置是否显示缓冲进度
        mPlayer.showCacheInfo(false);

    }

    /**
     * Elapsed seconds are truncated by integer division: a start at 10,000 ms and an end at 95,500
     * ms reports 85.
     */
    @Override
    public void onCompletion() {

        Log.v("zgy", "=============onCompletion============");


        //产生统计结束时间
        mEndTime = System.currentTimeMillis();

        // 上报本段视频的播放时长(秒)
        ZCommonAPI.videoPlayStaticsReport(mId, mType, mPart, (mEndTime - mStartTime) / 1000, new ZResponseListener() {
            @Override
            public void onResponse(ZBaseResult response) {
                Log.e("videoreport", response.toString());
            }

            @Override
            public void onErrorResponse(ZBaseError error) {
                Log.e("videoreport", error.toString());
            }

            @Override
            public void onFinalizeResponse() {

            }
        });

        mStartTime = mEndTime; //重置开始时间

        // Stop the progress loop before the status becomes IDLE and the player stops.
        mUIHandler.removeMessages(ZEventUI.MediaPlayerProgress);
        // Setting IDLE under the lock and notifying wakes a start request waiting in EventHandler.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mPlayer.stopPlayback();

        // Either queues the next source or finishes the activity.
        playNextSource();
    }

    // Implements BVideoView.OnErrorListener
    @Override
    public boolean onError(int arg1, int arg2) {
        // The same release and advance as onCompletion, but with no watch-time report.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mPlayer.stopPlayback();
        playNextSource();
        return true;
    }

    // Implements BVideoView.OnInfoListener
    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            case BVideoView.MEDIA_INFO_BUFFERING_START:
                mUIHandler.sendEmptyMessage(ZEventUI.MediaPlayerCacheS);
                break;
            case BVideoView.MEDIA_INFO_BUFFERING_END:
                mUIHandler.sendEmptyMessage(ZEventUI.MediaPlayerCacheE);
                break;
            default:
                break;
        }

        // Buffering start and end toggle the buffering view; other codes are ignored.
        return false;
    }

    // Implements BVideoView.OnPlayingBufferCacheListener
    @Override
    public void onPlayingBufferCache(int percent) {
        // The percent rides in arg1 for the MediaPlayerCacheP case.
        Message msg = Message.obtain();
        msg.arg1 = percent;
        msg.what = ZEventUI.MediaPlayerCacheP;
        mUIHandler.sendMessage(msg);
    }

    // Implements BVideoView.OnPreparedListener
    @Override
    public void onPrepared() {
        // Only the status changes here; the view work is posted to mUIHandler.
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mUIHandler.sendEmptyMessage(ZEventUI.MediaPlayerPlaying);
    }

    /**
     * Taps do nothing until a source has started; each ACTION_UP toggles the overlay, and the
     * event is never consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!mShowing) {
                showOverlay();
            } else {
                hideOverlay();
            }
        }

        return false;
    }

    /**
     * A timeout of 0 keeps the stored value, or picks a default when none is stored; while in
     * PAUSE, showOverlay ends up with OVERLAY_INFINITE, so no fade is scheduled.
     */
    private void showOverlayTimeout(int timeout) {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE)
            return;

        if (timeout != 0) {
            mOverlayTimeout = timeout;
        }

        if (mOverlayTimeout == 0) {
            mOverlayTimeout = (mPlayerStatus == PLAYER_STATUS.PLAYER_PAUSE) ? OVERLAY_INFINITE : OVERLAY_TIMEOUT;
        }

        // Starts the one-second progress loop; canShowProgress decides whether it continues.
        mUIHandler.sendEmptyMessage(ZEventUI.MediaPlayerProgress);

        if (!mShowing) {
            mShowing = true;
            myToolBar.setVisibility(View.VISIBLE);
            mOverlyView.setVisibility(View.VISIBLE);
        }

        // Any earlier fade is cancelled so that each call restarts the timer: a tap 2 s into a 3.5
        // s fade pushes the hide to 3.5 s from now.
        mUIHandler.removeMessages(ZEventUI.MediaPlayerFadeout);
        if (mOverlayTimeout != OVERLAY_INFINITE) {
            Message msg = mUIHandler.obtainMessage(ZEventUI.MediaPlayerFadeout);
            mUIHandler.sendMessageDelayed(msg, mOverlayTimeout);
        }
        updateOverlayPausePlay();

    }

    /**
     * Since PREPARED is never IDLE, this holds only when the status is PREPARED, the user is not
     * dragging and the overlay is showing; PREPARING and PAUSE stop the loop.
     */
    private boolean canShowProgress() {
        return mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE && !mDragging && mShowing && mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED;
    }

    /**
     * Clears the timeout so that showOverlayTimeout chooses one by status.
     */
    private void showOverlay() {
        mOverlayTimeout = 0;
        showOverlayTimeout(mOverlayTimeout);
    }

    /**
     * Cancels both the pending fade and the progress loop so that nothing redraws a hidden
     * overlay.
     */
    private void hideOverlay() {
        if (mShowing) {
            mUIHandler.removeMessages(ZEventUI.MediaPlayerFadeout);
            mUIHandler.removeMessages(ZEventUI.MediaPlayerProgress);
            mOverlyView.setVisibility(View.INVISIBLE);
            myToolBar.setVisibility(View.INVISIBLE);
            mShowing = false;
        }
    }

    /**
     * Pauses when playing and shows the overlay with no fade; otherwise resumes and fades it after
     * OVERLAY_TIMEOUT.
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

    private void updateOverlayPausePlay() {
        // The pause icon appears only in PREPARED; PREPARING and PAUSE show play.
        mPlayPause.setImageResource(mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED ? R.drawable.pause_circle : R.drawable.play_circle);
    }

    /**
     * Runs for MediaPlayerInit before each source starts; the loading view stays until onPlaying
     * hides it.
     */
    private void initUI() {
        mSeekBar.setProgress(0);
        mTime.setText(ZTextUtil.millisToString(0L, false));
        mLength.setText(ZTextUtil.millisToString(0L, false));
        mLoadView.setVisibility(View.VISIBLE);
        mCacheTips.setText("");
    }

    /**
     * Position and duration are in ms, and negative values leave the labels unchanged; the
     * returned position aligns the next progress tick.
     */
    private int setOverlayProgress() {
        int position = getTime();
        int duration = mPlayer.getDuration();
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);

        if (position >= 0)
            mTime.setText(ZTextUtil.millisToString(position, false));

        if (duration >= 0)
            mLength.setText(ZTextUtil.millisToString(duration, false));

        return position;
    }

    private int getTime() {
        // Returns 0 while IDLE instead of asking the player.
        return (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) ? mPlayer.getCurrentPosition() : 0;
    }

    private void seek(int time) {
        mPlayer.seekTo(time);
    }

    /**
     * Seeking is enabled only once a source is prepared.
     */
    private void onPlaying() {
        mSeekBar.setEnabled(true);
        mLoadView.setVisibility(View.GONE);
        showOverlay();
    }

    /**
     * Called from onCompletion and onError after the player has stopped.
     */
    private void playNextSource() {
        if (mIsPause)
            return;

        if (mVideoSource.isEmpty()) {
            // No sources are left, so the activity closes.
            finish();
        } else {
            mCurrentSource = mVideoSource.removeFirst();
            if (!TextUtils.isEmpty(mCurrentSource)) {
                ZLogUtil.v("zgy", "====playNextSource==mCurrentSource=========" + mCurrentSource);
                // Any source after the first is reported as part 2.
                mPart = "2";
                mEventHandler.sendEmptyMessage(ZEventPlay.MediaPlayerStart);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        // Position is saved from any non-idle state; the restart on resume seeks back to it.
        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            mLastPos = mPlayer.getCurrentPosition();
            // The status becomes IDLE here without a notify; the restart from onResume passes the
            // wait because it sees IDLE.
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
        // mCurrentSource is still the source that was playing at the pause, so it restarts at
        // mLastPos; this is also the first start after launch.
        if (!TextUtils.isEmpty(mCurrentSource)) {
            mEventHandler.sendEmptyMessage(ZEventPlay.MediaPlayerStart);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.stopPlayback();
        // Quitting the looper drops any start requests still pending.
        mHandlerThread.quit();
    }

    @Override
    public void onClick(View v) {

        // Only the play/pause button is wired to this listener.
        switch (v.getId()) {
            case R.id.id_play_pause_btn:
                doPlayPause();
                break;
            default:
                break;
        }
    }
}
