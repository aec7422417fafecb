package com.ralnenix.shenyue.player;

import android.view.View;

import com.ralnenix.karaoke.interfaces.media.player.PlayerCallback;

/**
 * Screen side of the player, driven by VideoPlayerPresenter.
 */
public interface PlayerView extends PlayerCallback {

	void hideLoading10();

	void setPlayViewSize(View surfaceView, int i, int i1);

	void addPlayView(View surfaceView);

	void showBackground(String url);

	void showLogo(String s);

	void showDefaultCover();

	void showPaused();

	void showLoading12();

}
