// Plain stand-in of the Baidu CyberPlayer SDK: a video view that renders nothing. It moves through the
// player states as asked and fires the registered listeners on the main thread: start() prepares
// (onPrepared) and plays; as nothing is rendered, the media has no length, so playing runs straight on
// to onCompletion unless pause() or stopPlayback() comes first; resume() plays on.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BVideoView extends View {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private String path;
    private boolean prepared;
    private boolean playing;
    private int position;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        }
    };

    public BVideoView(Context context) {
        super(context);
    }

    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    public void start() {
        if (path == null) {
            return;
        }
        if (!prepared) {
            prepared = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPrepared != null) {
                        onPrepared.onPrepared();
                    }
                }
            });
        }
        play();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(complete);
    }

    public void resume() {
        if (prepared) {
            play();
        }
    }

    private void play() {
        playing = true;
        handler.removeCallbacks(complete);
        handler.post(complete);
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        position = 0;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setDecodeMode(int mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    /** No error arises, as nothing is decoded. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    /** No buffering happens, so there is no info to report. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
    }
}
