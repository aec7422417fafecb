package com.ralnenix.shenyue.player;

import android.view.View;

import com.ralnenix.karaoke.interfaces.media.player.PlayerCallback;

/**
 * Screen side of the player, driven by VideoPlayerPresenter.
 */
public interface PlayerView extends PlayerCallback {

	void hideLoading10();

	void setPlayViewSize(View surfaceView, int width, int height);

	void addPlayView(View surfaceView);

	void showBackground(String url);

	void showLogo(String url);

	void showDefaultCover();

	void showPaused();

	void showLoading12();

	// VideoPlayerPresenter reports through the PlayerCallback names; each hands on to the event
	// the screen shows.

	/** The player's state changed. */
	@Override
	default void onPrepared() {
		onPlayerStateChanged();
	}

	/** Playback completed; the argument is the play type (0 next, 1 replay, 2 random). */
	@Override
	default void onProgress(int playType) {
		onPlayComplete(playType);
	}

	/** A progress tick while playing. */
	@Override
	default void onStart3() {
		onProgressUpdate();
	}

	/** Playback began after preparing, so the duration is known. */
	@Override
	default void onStop3() {
		onDurationUpdate();
	}

	@Override
	default void onError() {
		showPaused();
	}

	/** The play position moved on. */
	default void onProgressUpdate() {
	}

}
