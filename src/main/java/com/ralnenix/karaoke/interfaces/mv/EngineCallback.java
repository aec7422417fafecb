/*
 * Lets a player engine report events to its owner through default methods, where most names only
 * forward to other names until a chain reaches an empty method the owner can override. For example
 * onPlayProgress goes to onProgress, which calls onPlayTick and then onPositionChanged;
 * onPlayEnded and onPlayFinished go through onCompletion to onDismissAll; onError goes through
 * onPlayError to onStopRequested. Each surface or camera-view call fans out to three view hooks.
 * The interface holds no state, and an owner that overrides a forwarding method cuts off every
 * call below it unless it calls the default itself.
 */
package com.ralnenix.karaoke.interfaces.mv;

import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.impls.model.KaraokeScoreModel;
import com.ralnenix.karaoke.interfaces.model.PitchScore;

/**
 * Events a player engine (MvControl) reports to its owner. The engines report under several names
 * for one event; each such name hands on to the names the owners implement, and an owner
 * implements only the events it handles.
 */
public interface EngineCallback {

    // ---- state and progress ----
    default void onPlayerStateChanged() {
    }

    /**
     * onStateChanged ends in onPlayerStateChanged, and so do onPlayStarted and onPlaying, which
     * reach it through onStarted.
     */
    default void onStateChanged() {
        onPlayerStateChanged();
    }

    default void onPlayTick() {
    }

    default void onPositionChanged() {
    }

    /**
     * One progress event reaches two hooks, onPlayTick first and then onPositionChanged, so an
     * owner implementing both runs both on each tick.
     */
    default void onProgress() {
        onPlayTick();
        onPositionChanged();
    }

    default void onPlayProgress() {
        onProgress();
    }

    /**
     * onTimeUpdate and onBufferingUpdate are not tied into the progress chain; an owner that needs
     * the position value implements onTimeUpdate directly.
     */
    default void onTimeUpdate(int currentPosition) {
    }

    default void onBufferingUpdate(int percent) {
    }

    default void onPrepared() {
    }

    default void onPlayPrepared() {
        onPrepared();
    }

    default void onReadyToPlay() {
        onPrepared();
    }

    default void onStarted() {
        onStateChanged();
    }

    default void onPlayStarted() {
        onStarted();
    }

    default void onPlaying() {
        onStarted();
    }

    default void onPaused() {
    }

    default void onResumed() {
    }

    default void onStopped() {
    }

    default void onSeekComplete() {
    }

    /** The song ended: open panels close and the next song starts. */
    default void onCompletion() {
        // By default the end of a song, under any of its three names, only reaches onDismissAll;
        // anything more must come from an owner overriding onCompletion or a name that forwards to
        // it.
        onDismissAll();
    }

    default void onPlayEnded() {
        onCompletion();
    }

    default void onPlayFinished() {
        onCompletion();
    }

    default void onPlayNearEnd() {
    }

    default void onNeedReload() {
    }

    /** Playback cannot go on: it stops and the screen closes. */
    default void onPlayError() {
        // onError and onPlayError both end in onStopRequested, while microphone and camera
        // failures take their own chains and do not reach it.
        onStopRequested();
    }

    default void onError() {
        onPlayError();
    }

    default void onMicError(String errorCode, String mes) {
    }

    /**
     * This two-string onMessage is a separate overload from onMessage(String, int), which forwards
     * nowhere.
     */
    default void onMessage(String errorCode, String errorContent) {
        onMicError(errorCode, errorContent);
    }

    default void onEvent(String mode, String value) {
    }

    /** Device information from the engine (the microphone's serial number and its value). */
    default void onInfo(String title, String tooltip) {
        // The same pair goes to two hooks, onEvent first and then onPlayTimeSaved as serial number
        // and play time.
        onEvent(title, tooltip);
        onPlayTimeSaved(title, tooltip);
    }

    default void onMessage(String message, int code) {
    }

    default void onInfo(int count) {
    }

    default void onPlayLog(String url, int duration) {
    }

    default void onLoadTime(String url, int duration) {
    }

    default void onPlayTimeSaved(String serialnum, String playtime) {
    }

    // ---- score ----
    default void onPitchScore(PitchScore score) {
    }

    /**
     * Every score event, whichever name or type it arrives under, ends in onPitchScore.
     */
    default void onScore(PitchScore score) {
        onPitchScore(score);
    }

    default void onScore(KaraokeScoreModel score) {
        // The cast selects the onScore(PitchScore) overload; without it the call would resolve to
        // this same method and recurse without end.
        onScore((PitchScore) score);
    }

    default void onScoreUpdated(KaraokeScoreModel score) {
        onScore((PitchScore) score);
    }

    // ---- sound settings ----
    default void onSyncPanel() {
    }

    default void onPitchChanged() {
        onSyncPanel();
    }

    default void onMusicVolumeChanged() {
    }

    default void onVolumeChanged() {
        // onVolumeChanged and both accompaniment names end in onMusicVolumeChanged;
        // onVoiceVolumeChanged ends in onMicVolumeChanged instead.
        onMusicVolumeChanged();
    }

    default void onAccompanyVolumeChanged() {
        onMusicVolumeChanged();
    }

    default void onAccompVolumeChanged() {
        onMusicVolumeChanged();
    }

    default void onMicVolumeChanged() {
    }

    default void onVoiceVolumeChanged() {
        onMicVolumeChanged();
    }

    default void onAudioEffectChanged() {
    }

    default void onEffectChanged() {
        onAudioEffectChanged();
    }

    default void onReverbChanged() {
        onEffectChanged();
    }

    default void onVocalCancelChanged() {
        // Vocal cancel, origin, track and channel changes all end in onChorusChanged; origin and
        // track pass through onChannelChanged first.
        onChorusChanged();
    }

    default void onChorusChanged() {
    }

    default void onChannelChanged() {
        onChorusChanged();
    }

    default void onOriginChanged() {
        onChannelChanged();
    }

    default void onTrackChanged() {
        onChannelChanged();
    }

    // ---- views (video surfaces and camera preview) ----
    default void onViewAdded(View view) {
    }

    default void onVideoViewAdded(View view) {
    }

    default void onVideoViewCreated(View view) {
    }

    default void onRemoveView(View view) {
    }

    default void onVideoViewRemoved(View view) {
    }

    default void onVideoViewDestroyed(View view) {
    }

    default void onShowView(View view) {
    }

    default void onHideView(View view) {
    }

    /**
     * All five add names end here and call the three hooks in this order; an owner overriding more
     * than one of them gets the same view once per hook.
     */
    default void addSurface(SurfaceView view) {
        onViewAdded(view);
        onVideoViewAdded(view);
        onVideoViewCreated(view);
    }

    /**
     * The five remove names end here and mirror addSurface with the three removal hooks.
     */
    default void removeSurface(SurfaceView view) {
        onRemoveView(view);
        onVideoViewRemoved(view);
        onVideoViewDestroyed(view);
    }

    default void addSurfaceView(SurfaceView view) {
        addSurface(view);
    }

    default void removeSurfaceView(SurfaceView view) {
        removeSurface(view);
    }

    default void addMvView(SurfaceView view) {
        addSurface(view);
    }

    default void removeMvView(SurfaceView view) {
        removeSurface(view);
    }

    default void onSurfaceViewCreated(SurfaceView view) {
        addSurface(view);
    }

    default void onSurfaceViewReleased(SurfaceView view) {
        removeSurface(view);
    }

    default void onPreviewCreated(SurfaceView view) {
        addSurface(view);
    }

    default void onPreviewRemoved(SurfaceView view) {
        removeSurface(view);
    }

    default void onVideoHidden() {
    }

    default void onSurfaceCreated() {
    }

    default void onSurfaceDestroyed() {
    }

    default void onCameraViewAdded(View view) {
    }

    default void onCameraViewCreated(View view) {
    }

    default void onCameraViewRemoved(View view) {
    }

    default void onCameraViewDestroyed(View view) {
    }

    default void addCameraView(View view) {
        // Camera views are plain Views on a chain separate from surfaces; onShowView is called
        // first, before the two camera hooks.
        onShowView(view);
        onCameraViewAdded(view);
        onCameraViewCreated(view);
    }

    default void removeCameraView(View view) {
        onHideView(view);
        onCameraViewRemoved(view);
        onCameraViewDestroyed(view);
    }

    default void onPreviewAttached(View view) {
        addCameraView(view);
    }

    default void onPreviewDetached(View view) {
        removeCameraView(view);
    }

    default void onCameraOpened() {
    }

    default void onCameraOpenFailed() {
    }

    default void onCameraFailed() {
        onCameraOpenFailed();
    }

    default void onCameraClosed() {
    }

    default void onDismissAll() {
    }

    // ---- recording ----
    default void onRecordRequested() {
    }

    default void onRecordStarted() {
    }

    default void onRecordStart() {
        onRecordStarted();
    }

    default void onRecordPaused() {
    }

    default void onRecordFinished() {
    }

    default void onRecordStopped() {
        onRecordFinished();
    }

    default void onRecordStop() {
        onRecordStopped();
    }

    default void onRecordError() {
        // A recording error reaches onRecordAborted and never onRecordFinished; onRecordStop goes
        // through onRecordStopped to onRecordFinished.
        onRecordAborted();
    }

    default void onRecordAborted() {
    }

    default void onStopRequested() {
    }

    default void onDetailRequested() {
    }
}
