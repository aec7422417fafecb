package com.ralnenix.karaoke.interfaces.mv;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlaybackEngine;
import com.ralnenix.karaoke.interfaces.player2.PlayerCore;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;

/**
 * Extends PlayerCore with MvLibSongModel items. seekTo2 and stopPlayback sit beside the inherited
 * seekTo and stop, so callers must choose which one to use.
 */
public interface MvControl extends PlayerCore<MvLibSongModel> {

    void stopPlayback();

    int getVideoWidth();

    int getVideoHeight();

    void setLooping(boolean status);

    void setEngineCallback(EngineCallback stateListener);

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

    int getKeyLevel();

    int getAudioTrack();

    int getSubtitleTrack();

    // Other names callers use for the members above (the players implement the names above):
    // playNext starts recording, stopPlayback ends it, isReady tells whether it runs and
    // getTimestamp is the position it started at; reset resumes; isBuffering/setMuted are the
    // original-vocal switch; isSeekable tells whether the camera is open, toggleFullScreen opens
    // it, showControls closes the preview, hideControls releases it and setLooping allows the
    // camera to record; seekTo2 sets the
    // microphone volume and getVideoHeight returns it; setOffset sets the effect and
    // getSubtitleTrack returns it.

    default PlayerState getPlayState() {
        return getState();
    }

    default int getCurrentPosition() {
        return getDuration();
    }

    default void play() {
        start();
    }

    default void startPlay() {
        start();
    }

    default void resume() {
        reset();
    }

    default MvLibSongModel getSong() {
        return getItem();
    }

    default MvLibSongModel getSongModel() {
        return getItem();
    }

    default MvLibSongModel getCurrentSong() {
        return getItem();
    }

    default void setSong(MvLibSongModel song) {
        setItem(song);
    }

    default void setSongModel(MvLibSongModel song) {
        setItem(song);
    }

    default void setPlayerListener(EngineCallback listener) {
        setEngineCallback(listener);
    }

    default void startRecording() {
        playNext();
    }

    default void startRecord() {
        playNext();
    }

    default void stopRecord() {
        stopPlayback();
    }

    default boolean isRecording() {
        return isReady();
    }

    default long getRecordStartTime() {
        return getTimestamp();
    }

    default int getRecordTotalTime() {
        return (int) (getCurrentPosition() - getTimestamp());
    }

    default boolean isChorus() {
        return isBuffering();
    }

    default boolean isOriginalOn() {
        return isBuffering();
    }

    default void setChorus(boolean origin) {
        setMuted(origin);
    }

    default boolean isCameraOpen() {
        return isSeekable();
    }

    default void closeCamera() {
        hideControls();
    }

    /** Opens the camera preview (toggleFullScreen attaches it). */
    default void openCamera() {
        toggleFullScreen();
    }

    /** Takes the camera preview away (showControls stops it). */
    default void hidePreview() {
        showControls();
    }

    /** Whether the camera may record (setLooping sets it on the camera). */
    default void setRecordEnabled(boolean enabled) {
        setLooping(enabled);
    }

    /** The owner told when the media stalls to load and plays on. */
    default void setBufferListener(PlaybackEngine listener) {
        setEngine(listener);
    }

    default void setTone(int tone) {
        setPitch(tone);
    }

    /** The key set through setTone (the players report it as getKeyLevel). */
    default int getTone() {
        return getKeyLevel();
    }

    default void setEffect(int effect) {
        setOffset(effect);
    }

    default void setMusicVolume(int volume) {
        setVolume(volume);
    }

    default int getMusicVolume() {
        return getAudioTrack();
    }

    default int getAccompanyVolume() {
        return getAudioTrack();
    }

    /** The players take the microphone (voice) volume through seekTo2. */
    default void setMicVolume(int volume) {
        seekTo2(volume);
    }

    /** The microphone volume last set through seekTo2. */
    default int getMicVolume() {
        return getVideoHeight();
    }

    default int getVoiceVolume() {
        return getMicVolume();
    }

    /** The effect last set through setOffset. */
    default int getAudioEffect() {
        return getSubtitleTrack();
    }

    default int getChannel() {
        return getAudioEffect();
    }
}
