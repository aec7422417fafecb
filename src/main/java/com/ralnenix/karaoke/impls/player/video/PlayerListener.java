package com.ralnenix.karaoke.impls.player.video;

import com.ralnenix.karaoke.impls.playback.BasePlayer;

/**
 * The owner of a VideoPlayer. The player reports through BasePlayer.PlayerCallback; each of those
 * events hands on to the name the owner implements.
 */
public interface PlayerListener extends BasePlayer.PlayerCallback {

    void onPrepared();

    void onBufferingPercent(int percent);

    void onSurfaceReady();

    /** Playback is over (finished or failed): the player is let go. */
    void pausePlayback();

    void onPlayerPaused();

    void onPlayerResumed();

    @Override
    default void onPrepared2() {
        onPrepared();
    }

    @Override
    default void onBufferProgress(int percent) {
        onBufferingPercent(percent);
    }

    @Override
    default void onSurfaceCreated() {
        onSurfaceReady();
    }

    @Override
    default void onPlayCompleted3() {
        pausePlayback();
    }

    @Override
    default void onPlayError2() {
        pausePlayback();
    }

    @Override
    default void onProgress() {
    }
}
