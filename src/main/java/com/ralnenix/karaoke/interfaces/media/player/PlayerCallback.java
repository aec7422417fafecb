package com.ralnenix.karaoke.interfaces.media.player;

/**
 * What a media player's screen is told: the player2 callbacks plus the play type, progress ticks
 * and the player's state changes. A screen implements the events it shows.
 */
public interface PlayerCallback extends com.ralnenix.karaoke.interfaces.player2.PlayerCallback {

    default void onPlayTypeChanged(int playType) {
    }

    default void onProgressTick() {
    }

    default void onPlayStarted() {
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
