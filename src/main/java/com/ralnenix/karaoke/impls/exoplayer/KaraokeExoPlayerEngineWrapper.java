package com.ralnenix.karaoke.impls.exoplayer;

import android.content.Context;

import com.ralnenix.karaoke.impls.exoplayer.engine.KaraokeExoPlayerEngine;

/**
 * The context goes straight to the engine constructor. The player controls (MvControl) hand on
 * to the streaming engine's methods of the same meaning.
 */
public class KaraokeExoPlayerEngineWrapper extends KaraokeExoPlayerEngine implements ExoEngineApi
{
    public KaraokeExoPlayerEngineWrapper(Context context)
    {
        super(context);
    }

    // recording: playNext starts it, stopPlayback ends it, isReady tells whether it runs,
    // getTimestamp is where it started and getVideoWidth how long it is; the engine reports its
    // start and end as onPaused/onStopped, the owners take them as onRecordStart/onRecordStop
    @Override
    public void playNext() {
        pausePlay();
        if (engineListener != null) engineListener.onRecordStart();
    }

    @Override
    public void pause() {
        boolean recording = isPaused();
        super.pause();
        if (recording && engineListener != null) engineListener.onRecordStop();
    }

    @Override
    public void stopPlayback() { restartSong(); }

    @Override
    public boolean isReady() { return isPaused(); }

    @Override
    public long getTimestamp() { return getPausedPosition(); }

    @Override
    public int getVideoWidth() { return getScorePosition(); }

    // original vocal on/off
    @Override
    public void setMuted(boolean status) { setVocalCancel(status); }

    @Override
    public boolean isBuffering() { return isVocalCancel(); }

    // camera: toggleFullScreen opens the preview, showControls stops it, hideControls releases it,
    // setLooping lets it record, isSeekable tells whether it is open
    @Override
    public void toggleFullScreen() { showController(); }

    @Override
    public void showControls() { hideController(); }

    @Override
    public void hideControls() { resumeController(); }

    @Override
    public void setLooping(boolean status) { setControllerEnabled(status); }

    @Override
    public boolean isSeekable() { return isControllerShowing(); }

    // accompaniment volume, key, effect and microphone volume
    @Override
    public void setVolume(int volume) { setAccompVolume(volume); }

    @Override
    public int getAudioTrack() { return getAudioVolume(); }

    @Override
    public void setPitch(int pitch) { setReverbLevel(pitch); }

    @Override
    public int getKeyLevel() { return getAudioDelay(); }

    @Override
    public void setOffset(int offset) { setEffect(offset); }

    @Override
    public int getSubtitleTrack() { return getEffectMode(); }

    @Override
    public void seekTo2(int time) { setMicVolume(time); }

    @Override
    public int getVideoHeight() { return getMicVolume(); }
}
