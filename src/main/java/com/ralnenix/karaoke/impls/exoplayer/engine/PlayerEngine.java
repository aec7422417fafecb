package com.ralnenix.karaoke.impls.exoplayer.engine;

import com.ralnenix.karaoke.interfaces.mv.EngineCallback;

/**
 * The streaming karaoke engine's controls (implemented by KaraokeExoPlayerEngine): video, the
 * separately played accompaniment and microphone, effects and the on-screen controller.
 */
public interface PlayerEngine {

    void setEngineCallback(EngineCallback callback);

    void setPlayWhenReady(boolean playWhenReady);

    /** Shows or removes the video surface. */
    void setSurfaceVisible(boolean visible);

    void restartSong();

    void pausePlay();

    boolean isPaused();

    long getPausedPosition();

    int getScorePosition();

    int getMicVolume();

    void setMicVolume(int value);

    void setAccompVolume(int volume);

    int getAudioVolume();

    void setVocalCancel(boolean isSelect);

    boolean isVocalCancel();

    void setReverbLevel(int level);

    int getAudioDelay();

    void setEffect(int modeType);

    int getEffectMode();

    void setControllerEnabled(boolean enabled);

    void showController();

    void hideController();

    void resumeController();

    boolean isControllerShowing();
}
