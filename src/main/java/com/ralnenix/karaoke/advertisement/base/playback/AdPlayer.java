/*
 * Wraps a MediaPlayerImpl for ad playback and turns its state callbacks into the shorter
 * PlayerListener events. prepare sets the source and display and prepares asynchronously;
 * onPrepared then calls play. The first buffering report is held back for 3 seconds. release
 * cancels that delay and drops the player, which the next prepare creates again.
 */
package com.ralnenix.karaoke.advertisement.base.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ralnenix.kalaok.play.PlayInterface;
import com.ralnenix.kalaok.play.impl.MediaPlayerImpl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;

/**
 * 播放器
 */
public class AdPlayer implements PlayInterface.PlayerStateObserver {

	/**
	 * Holds only the states set by stop, play and pause; isPlaying asks the wrapped player
	 * instead.
	 */
	private PlayerState state = PlayerState.stop;

	private String dataSource;

	PlayerListener listener;

	PlayInterface player;

	protected Context context;

	private SurfaceHolder surfaceHolder;

	public AdPlayer(Context context, PlayerListener listener) {
		this.listener = listener;
		this.context = context;
		player = new MediaPlayerImpl(context);
		player.setPlayerStateObserver(this);
	}
	
	public void stop(){
		if(player != null){
			player.stop();
		}
		setState(PlayerState.stop);
	}
	
	protected void setState(PlayerState state){
		this.state = state;
	}

	/**
	 * An empty path only stores the holder; exceptions during setup are reported as
	 * listener.onError instead of being thrown.
	 */
	public void prepare(String path, SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		if (!TextUtils.isEmpty(path)) {
			this.dataSource = path;
			// Created again here because release sets it to null.
			if (player == null) {
				player = new MediaPlayerImpl(context);
				player.setPlayerStateObserver(this);
			}
			try {
				player.setDataSource(path);
				player.setDisplay(surfaceHolder);
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onError();
				}
			}
		}
	}

	public void play() {
		// onPlay is sent before start, so the dialog's countdown begins as playback is requested.
		if (listener != null) {
			listener.onPlay();
		}
		if(player != null){
			player.start();
		}
		setState(PlayerState.play);
	}

	public void pause() {
		if (player != null) {
			player.pause(false);
		}
		setState(PlayerState.pause);
	}

	public boolean isPlaying() {
		return player != null && player.getPlayStatus() == PlayerState.play;
	}

	public void release() {
		// Cancels the held-back first buffering report so it cannot fire after release.
		me.lxw.dtl.view.MainThreadHandler.cancel(bufferTimeout);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onPlayCompleted() {
		listener.onPlayCompleted2();
	}

	@Override
	public void onPrepared() {
		me.lxw.dtl.view.MainThreadHandler.cancel(bufferTimeout);
		play();
	}

	/**
	 * Set to false by the first buffering event of this object and never set back.
	 */
	private boolean firstBuffer = true;
	private Runnable bufferTimeout = new Runnable() {
		@Override
		public void run() {
			// Comes back in with firstBuffer now false, so it takes the else branch and reports
			// the delayed buffering.
			onStartBuffering();
		}
	};

	@Override
	public void onStartBuffering() {
		if (listener != null) {
			// the first buffering is only reported if preparing has not finished within 3 seconds
			if (firstBuffer) {
				firstBuffer = false;
				me.lxw.dtl.view.MainThreadHandler.post(bufferTimeout, 3000);
			} else {
				// Cancelling here keeps a still-pending first report from firing a second time.
				me.lxw.dtl.view.MainThreadHandler.cancel(bufferTimeout);
				listener.onBuffering();
			}
		}
	}

	@Override
	public void onBuffered() {
		if (listener != null) {
			listener.onBuffered2();
		}
	}

	@Override
	public void onPlayError(int arg0, String arg1) {
		listener.onError();
	}

	@Override
	public void onPlayPostionChanged(int arg0) {
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onStartPrepareing() {

	}

	@Override
	public void onStoped() {
	}

	@Override
	public void onBufferePersentChanged(int arg0) {
	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onPitchChanged() {
	}

	@Override
	public void onAudioOutputBuffer(byte[] arg0) {
	}

	@Override
	public void onSeekCompleted() {
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (listener != null)
			listener.onVideoSizeChanged2(width, height);
	}

	public interface PlayerListener {

		public void onPlayCompleted2();

		public void onVideoSizeChanged2(int width, int height);

		public void onPlay();

		public void onError();

		public void onBuffering();

		public void onBuffered2();
	}
}
