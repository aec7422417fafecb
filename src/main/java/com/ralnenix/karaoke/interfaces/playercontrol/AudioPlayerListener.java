package com.ralnenix.karaoke.interfaces.playercontrol;

/**
 * Events of an audio engine (PlayerControls, NativeMediaPlayer) for the player that drives it.
 * The engines report an event under one name and the players implement another; each name hands
 * on to the next one of its group, so a player implements only the names it handles.
 */
public interface AudioPlayerListener {

    // ---- ready / start ----
    default void onPlaybackReady() {
        onPrepared();
    }

    default void onPrepared() {
        onAudioReady();
    }

    default void onAudioReady() {
    }

    default void onPlaybackStarting() {
        onStart();
    }

    default void onStart() {
        onPlayStarted();
    }

    default void onPlayStarted() {
    }

    default void onPlaying() {
        onResumed();
    }

    default void onResumed() {
    }

    default void onPause() {
        onPaused();
    }

    default void onPaused() {
    }

    default void onSeekComplete() {
    }

    // ---- progress ----
    default void onPositionUpdate() {
        onProgress();
    }

    default void onProgress() {
        onBufferProgress();
    }

    default void onBufferProgress() {
    }

    default void onNearEnd() {
    }

    default void onStallTimeout() {
    }

    default void onRetry() {
    }

    // ---- end ----
    default void onPlaybackComplete() {
        onCompletion();
    }

    default void onCompletion() {
        onComplete();
    }

    default void onComplete() {
        onPlayEnded();
    }

    default void onPlayEnded() {
    }

    default void onFinish() {
    }

    // ---- errors and messages ----
    default void onPlayError() {
        onError();
    }

    default void onError2() {
        onError();
    }

    default void onError() {
    }

    default void onInfo(String title, String tooltip) {
        onMessage(title, tooltip);
    }

    default void onMessage(String code, String content) {
    }

    /** The microphone's serial number became known (with the user it is reported for). */
    default void onMicSerialnum(String serialnum, int userId) {
        onInfo(serialnum, String.valueOf(userId));
    }

    default void onMicSerial(String serialnum, int userId) {
        onMicSerialnum(serialnum, userId);
    }

    // ---- score data (pitch samples at a position) ----
    default void onScore(short[] data, int position) {
        onScoreData(data, position);
    }

    default void onScoreData(short[] data, int position) {
        onPcmData(data, position);
    }

    default void onPcmData(short[] data, int position) {
    }

    // ---- sound settings ----
    default void onAccompanyChanged() {
        onOriginChanged();
    }

    default void onOriginChanged() {
        onVocalCancelUpdated();
    }

    default void onVocalCancelUpdated() {
    }

    default void onVolumeChanged() {
        onAccompVolumeUpdated();
    }

    default void onAccompVolumeUpdated() {
    }

    default void onReverbUpdated() {
    }
}
