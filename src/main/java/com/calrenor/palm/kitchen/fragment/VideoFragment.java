/*
 * Plays a URL in a Baidu BVideoView placed beneath the fragment's inflated controls. play and
 * start post the player's path and start calls to a HandlerThread, while pause, stop and every
 * view change run on the calling thread. currentUrl and paused tie the calls together. The host
 * hands in four player listeners and calls updatePlayState, showError and the controller methods
 * itself; onCreateView must run before the view methods.
 */
package com.calrenor.palm.kitchen.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;

/**
 * The old screens' video player: a Baidu video view with a play/pause button, whose player
 * commands run on a player thread of their own. The host screen gets the player's events through
 * the four listeners it hands in, and tells the fragment when the state it shows must change.
 */
public class VideoFragment extends Fragment {
	private BVideoView.OnPreparedListener preparedListener;
	private BVideoView.OnCompletionListener completionListener;
	private BVideoView.OnErrorListener errorListener;
	private BVideoView.OnInfoListener infoListener;
	private BVideoView player;
	private View controller;
	private Button playButton;
	private TextView errorText;
	private HandlerThread playerThread;
	private Handler playerHandler;
	private String currentUrl;
	private boolean paused;

	/**
	 * Starts the thread here so setPlayerThread can take its Looper, which a HandlerThread has
	 * only once it runs; each instance starts a thread of its own.
	 */
	public VideoFragment() {
		HandlerThread thread = new HandlerThread("video player");
		thread.start();
		setPlayerThread(thread);
	}

	/**
	 * When the system recreates a fragment it uses the no-argument constructor, so the listeners
	 * must then be handed in again through setListeners.
	 */
	public VideoFragment(BVideoView.OnPreparedListener prepared, BVideoView.OnCompletionListener completion,
			BVideoView.OnErrorListener error, BVideoView.OnInfoListener info) {
		this();
		setListeners(prepared, completion, error, info);
	}

	public void setListeners(BVideoView.OnPreparedListener prepared, BVideoView.OnCompletionListener completion,
			BVideoView.OnErrorListener error, BVideoView.OnInfoListener info) {
		preparedListener = prepared;
		completionListener = completion;
		errorListener = error;
		infoListener = info;
		// player is null until onCreateView, so listeners given earlier are only stored, and
		// onCreateView passes them on.
		if (player != null) {
			player.setOnPreparedListener(prepared);
			player.setOnCompletionListener(completion);
			player.setOnErrorListener(error);
			player.setOnInfoListener(info);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_old_video, container, false);
		player = new BVideoView(getActivity());
		// Index 0 puts the video under the layout's own children, so the controller and error text
		// draw above it.
		root.addView(player, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setListeners(preparedListener, completionListener, errorListener, infoListener);
		controller = root.findViewById(R.id.ll_old_video_controller);
		errorText = (TextView) root.findViewById(R.id.tv_old_video_error);
		playButton = (Button) root.findViewById(R.id.btn_old_video_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					pause();
				} else {
					start();
				}
			}
		});
		updatePlayState();
		return root;
	}

	/** Plays the url from its start. */
	public void play(final String url) {
		currentUrl = url;
		paused = false;
		playerHandler.post(new Runnable() {
			@Override
			public void run() {
				player.setVideoPath(url);
				player.start();
			}
		});
		// errorText exists only after onCreateView, so play must not be called earlier.
		errorText.setVisibility(View.GONE);
	}

	/** Plays on after a pause, or the current url again after it ended. */
	public void start() {
		if (currentUrl == null) {
			return;
		}
		// Read before paused is cleared, because the runnable runs later on the player thread.
		// After pausing a playing video, paused is true and the player resumes; after stop or play
		// it is false, so the path is set again and playback restarts.
		final boolean resume = paused;
		paused = false;
		playerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (resume) {
					player.resume();
				} else {
					player.setVideoPath(currentUrl);
					player.start();
				}
			}
		});
	}

	public void pause() {
		// paused becomes true only if the video was playing, so pausing a stopped player leaves
		// start to load the URL again.
		paused = player.isPlaying();
		player.pause();
		updatePlayState();
	}

	public void stop() {
		paused = false;
		player.stopPlayback();
		updatePlayState();
	}

	/** Stops and forgets the url. */
	public void release() {
		stop();
		currentUrl = null;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public HandlerThread getPlayerThread() {
		return playerThread;
	}

	public void setPlayerThread(HandlerThread thread) {
		playerThread = thread;
		// Later posts go to the new thread's looper; runnables already posted stay with the old
		// one.
		playerHandler = new Handler(thread.getLooper());
	}

	/** Shows on the button whether the video plays. */
	public void updatePlayState() {
		// playButton is null before onCreateView, so the call does nothing then.
		if (playButton != null) {
			playButton.setText(player.isPlaying() ? R.string.old_video_pause : R.string.old_video_play);
		}
	}

	public void showController() {
		controller.setVisibility(View.VISIBLE);
	}

	public void hideController() {
		controller.setVisibility(View.GONE);
	}

	public void showError() {
		errorText.setVisibility(View.VISIBLE);
		updatePlayState();
	}

	/** Fits the player to the orientation: the whole screen in landscape, a 16:9 box in portrait. */
	public void updateLayout() {
		View box = (View) getView().getParent();
		ViewGroup.LayoutParams params = box.getLayoutParams();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Multiplying before the integer division keeps precision: a width of 1080 pixels
			// gives 9720 / 16 = 607 pixels high.
			params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
		}
		box.setLayoutParams(params);
	}
}
