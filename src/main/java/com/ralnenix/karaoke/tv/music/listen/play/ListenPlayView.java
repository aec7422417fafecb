/*
 * Adds listen-specific events (video view, titles, URLs, icons, buffering and playback errors) to
 * PlayerCallback; ListenPlayPresenter hands an anonymous implementation to its player's setView.
 */
package com.ralnenix.karaoke.tv.music.listen.play;

import android.view.View;

import com.ralnenix.karaoke.interfaces.media.player.PlayerCallback;

public interface ListenPlayView extends PlayerCallback {
    void onVideoViewReady(View videoView);

    void onVideoSizeChanged(View videoView, int width, int height);

    void onTitleChanged(String title);

    void onSongUrlChanged(String url);

    void onCpIconChanged(String iconUrl);

    void onShareUrlChanged(String shareUrl);

    void onBufferingStarted();

    void onPlaybackError();

    void onBufferingEnded();
}
