// Plain stand-in of the Aliyun VOD player view: renders nothing. It moves through the player states as
// asked and fires the registered listeners on the main thread: a source (local or VOD) prepares it
// (onPrepared); start() plays (onFirstFrameStart), and as nothing is rendered the media has no length,
// so playing runs straight on to onCompletion unless onStop() comes first (onStopped).
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        Orange
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAliyunVodPlayer.OnPreparedListener onPrepared;
    private IAliyunVodPlayer.OnCompletionListener onCompletion;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStart;
    private IAliyunVodPlayer.OnStoppedListener onStopped;
    private boolean prepared;
    private boolean playing;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSDKVersion() {
        return AliyunVodPlayer.getSDKVersion();
    }

    public void enableNativeLog() {
    }

    public void setTheme(Theme theme) {
    }

    public void setTitleBarCanShow(boolean canShow) {
    }

    public void setLocalSource(AliyunLocalSource source) {
        load();
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        load();
    }

    private void load() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        handler.post(prepare);
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        if (onFirstFrameStart != null) {
            onFirstFrameStart.onFirstFrameStart();
        }
        handler.post(complete);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onStop() {
        handler.removeCallbacks(complete);
        playing = false;
        if (onStopped != null) {
            onStopped.onStopped();
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        onFirstFrameStart = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        onStopped = listener;
    }

    /** No error arises, as nothing is decoded. */
    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
    }

    /** The quality never changes, as no stream is played. */
    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
    }

    /** Playback never loops. */
    public void setOnCircleStartListener(IAliyunVodPlayer.OnCircleStartListener listener) {
    }

    /** The view shows no replay button. */
    public void setOnRePlayListener(IAliyunVodPlayer.OnRePlayListener listener) {
    }
}
