/*
 * Plays a video through MediaPlayer on a SurfaceView that it creates on demand. onMessage stores
 * the data source and onError2 builds the view and hands it to the VideoSurface listener.
 * surfaceCreated then creates or resets the player and prepares it asynchronously. The listener
 * hears of readiness, first rendering, playback end and errors; onComplete releases the player and
 * detaches the view.
 */
package com.ralnenix.karaoke.impls.player.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerEventHandler;
import com.ralnenix.karaoke.interfaces.playercontrol.VideoSurface;

public class SurfacePlayer implements OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener, Callback, PlayerEventHandler {

	/**
	 * Set on the first onInfo while playing and cleared by onError2 and onComplete, so show is
	 * sent once per session.
	 */
	boolean rendering = false;
	SurfaceView surfaceView;
	MediaPlayer mediaPlayer;
	/**
	 * Must be set through onMessage before the surface is created, because surfaceCreated passes
	 * it to setDataSource.
	 */
	String dataSource;

	VideoSurface listener;
	Context context;

	public SurfacePlayer(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		Log.e("Karaoke", " -----MediaPlayer------play-mediaPlayer-"
				+ mediaPlayer);
		mediaPlayer.start();
	}

	@Override
	public void onProgress(int progress) {
		mediaPlayer.seekTo(progress);
	}

	@Override
	public void onStateChanged(VideoSurface newListener) {
		this.listener = newListener;
	}

	@Override
	public void onMessage(String message) {
		this.dataSource = message;
	}

	@Override
	public void onPause() {
		mediaPlayer.start();
	}

	@Override
	public void onComplete() {
		// The field is nulled after release, so getPosition returns 0 and the next surfaceCreated
		// builds a new player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
		rendering = false;
		if (listener != null)
			listener.unsetSurfaceView(surfaceView);
	}

	@Override
	public void onRetry() {
		mediaPlayer.pause();
	}

	@Override
	public void onError2() {
		rendering = false;
		// A view is built only when none exists; surfaceDestroyed nulls the field, so the next
		// call makes a fresh one.
		if (surfaceView == null) {
			surfaceView = new SurfaceView(context);
			surfaceView.setZOrderOnTop(false);
			surfaceView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceView.getHolder().addCallback(this);
			if (listener != null)
				listener.setSurfaceView(surfaceView);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// An existing player is reset and reused rather than replaced when a new surface appears.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}
		Log.e("Karaoke", " -----MediaPlayer------surfaceCreated-mediaPlayer-"
				+ mediaPlayer);
		try {
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.setDisplay(surfaceView.getHolder());

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.hide();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceView.getHolder().removeCallback(this);
		surfaceView.destroyDrawingCache();
		surfaceView = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		if (listener != null)
			listener.onSurfaceReady();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null)
			listener.onSurfaceLost();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("Karaoke", "onError---MediaPlayer------what--" + what);
		Log.e("Karaoke", "onError---MediaPlayer------extra--" + extra);
		// Only these two cases hide the surface. Returning true marks every error handled, so
		// MediaPlayer does not also call onCompletion.
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED && extra == 0) {
			if (listener != null)
				listener.hide();
		} else if (what == -38 && extra == 0) {
			if (listener != null)
				listener.hide();
		}
		return true;
	}

	public int getPosition(){
		if(mediaPlayer==null){
			return 0;
		}else{
			return mediaPlayer.getCurrentPosition();
		}
	}
	
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.e("Karaoke", "onInfo-----MediaPlayer------what--" + what);
		Log.e("Karaoke", "onInfo-----MediaPlayer------extra--" + extra);
		// onInfo can fire many times, but only the first report while playing shows the surface;
		// on two device codes it also seeks to 0 first.
		if (rendering == false && mp.isPlaying()) {
			rendering = true;
			if (AppConfig.deviceCode.equals("TV_Hisense_mtk5327")) {
				onProgress(0);
			}
			
			if (AppConfig.deviceCode.equals("TV_changhong_mtk")) {
				onProgress(0);
			}
			if (listener != null)
				listener.show();
		}
		return false;
	}

}
