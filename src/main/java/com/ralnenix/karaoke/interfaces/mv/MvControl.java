package com.ralnenix.karaoke.interfaces.mv;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlaybackEngine;
import com.ralnenix.karaoke.interfaces.player2.PlayerCore;

/**
 * Extends PlayerCore with MvLibSongModel items. seekTo2 and stopPlayback sit beside the inherited
 * seekTo and stop, so callers must choose which one to use.
 */
public interface MvControl extends PlayerCore<MvLibSongModel> {

    void stopPlayback();

    int getVideoWidth();

    int getVideoHeight();

    void setLooping(boolean status);

    void setState(EngineCallback stateListener);

    void setEngine(PlaybackEngine exoEngine);

    void setVolume(int volume);

    void setMuted(boolean status);

    void setPitch(int pitch);

    void seekTo2(int time);

    void setOffset(int offset);

    void toggleFullScreen();

    void showControls();

    void hideControls();

    boolean isSeekable();

    void playNext();

    long getTimestamp();

    boolean isReady();

    boolean isBuffering();

    int getBufferPercent();

    int getAudioTrack();

    int getSubtitleTrack();
}
