package com.ralnenix.karaoke.interfaces.media.player;

/**
 * What a media player's screen is told: the player2 callbacks plus the play type, progress ticks
 * and the player's state changes. A screen implements the events it shows. The listen player
 * reports the end of a song (with its play type), a progress tick and the start under the first
 * three names below: they are the player2 events onProgress(int), onStart3 and onStop3, under
 * which VideoPlayerPresenter reports the same three.
 */
public interface PlayerCallback extends com.ralnenix.karaoke.interfaces.player2.PlayerCallback {

    default void onPlayTypeChanged(int playType) {
        onProgress(playType);
    }

    default void onProgressTick() {
        onStart3();
    }

    default void onPlayStarted() {
        onStop3();
    }

    default void onPlayerStateChanged() {
    }

    default void onPlayComplete(int type) {
    }

    default void onDurationUpdate() {
    }

    default void onPlayerIdle() {
    }

    default void onStartPlay() {
    }

    default void onStopPlay() {
    }
}
