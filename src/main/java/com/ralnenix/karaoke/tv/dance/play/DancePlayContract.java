/*
 * Declares the callbacks a dance-play screen implements so a player controller can report errors,
 * progress, durations, play state, titles and recording events to it. PlayerCallback has two
 * layers: abstract on… methods the screen must implement, and default methods that forward their
 * argument unchanged to one of those abstract methods. onPause and onResume are the exceptions,
 * with empty defaults. An implementer normally overrides only the abstract layer; overriding a
 * default method replaces its forwarding. The outer contract adds nothing of its own beyond
 * Loadable.
 */
package com.ralnenix.karaoke.tv.dance.play;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.listener.MessageListener;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.player.Loadable;

import java.util.ArrayList;

public interface DancePlayContract extends Loadable {
    /**
     * Also a MessageListener, but onMessage is supplied by a default below, so implementers need
     * not write it.
     */
    interface PlayerCallback extends MessageListener {
        void onError(String error);

        void onDividePlayChanged(boolean isDividePlay);

        void onSeekTo(int progress);

        void onPlayFinished();

        void onDurationChanged(int allTime);

        void onProgressChanged(int currentTime);

        void onIconChanged(String songIcon);

        void onTitleChanged(String title);

        ArrayList<MvLibSongModel> getSongList();


        Context getContext();

        void onViewClick(View v);


        void onViewLongClick(View v);

        void onViewTouch(View v);

        void onViewFocus(View v);

        void onMenuVisibilityChanged(boolean isShow);


        /**
         * Empty by default, so screens with no pause or resume handling need not override these.
         */
        default void onPause() {
        }

        default void onResume() {
        }

        void onStop();

        void onExit();

        /** Recording with the camera is being stopped: the screen asks about the camera. */
        default void onRecordingChanged(boolean isRecording) {
            // The recording flag is passed on unchanged as the menu visibility, so true reaches
            // onMenuVisibilityChanged as a request to show.
            onMenuVisibilityChanged(isRecording);
        }

        int getCurrentProgress();

        void onRecordFinished(IRecordFinishModel iRecordFinishModel);

        default MvControl getPlayerController() {
            // Returns whatever getVideoPlayer returns; createEngine does the same, so both go
            // through that one implementation.
            return getVideoPlayer();
        }

        void onLoopToggled(boolean isLoop);

        void onTimeoutSet(boolean cameraOn);

        void onPlayStateChanged(PlayerState state);

        void onBackPressed();

        void onRetry();

        void onReplay();

        void onPrevious();

        void onNext();
    
        void onTotalTimeChanged(int totalTime);

        void onBackgroundChanged(String url);

        /** Makes a player for the dance videos. */
        MvControl getVideoPlayer();

        void onCameraOpened();

        /** Asks before the camera is opened. */
        void onCameraAlert();

        // The names PlayController uses for the events above.

        @Override
        default void onMessage(String message) {
            // Messages arriving through MessageListener take the same path as showMessage and are
            // handled as errors.
            onError(message);
        }

        default void showMessage(String message) {
            onError(message);
        }

        default void showTitle(String title) {
            onTitleChanged(title);
        }

        default void showLogo(String url) {
            onIconChanged(url);
        }

        default void setBackgroundImage(String url) {
            onBackgroundChanged(url);
        }

        default Context getHostContext() {
            return getContext();
        }

        default int getCurrentIndex() {
            return getCurrentProgress();
        }

        default void updateListPosition(int index) {
            // The list index is passed on as a progress value with no conversion of the int.
            onProgressChanged(index);
        }

        default void setPlayingIndex(int index) {
            onSeekTo(index);
        }

        default void setProgress(int position) {
            // The playback position reaches onDurationChanged, while setDuration below reaches
            // onTotalTimeChanged; implementations of those two receive the values under these
            // names.
            onDurationChanged(position);
        }

        default void setDuration(int totalTime) {
            onTotalTimeChanged(totalTime);
        }

        default void onStateChanged(PlayerState state) {
            onPlayStateChanged(state);
        }

        default MvControl createEngine() {
            return getVideoPlayer();
        }

        default void addVideoView(View view) {
            // Each of the four add/remove view methods hands its view to one of the onView…
            // callbacks, so those callbacks also run when views are added or removed.
            onViewFocus(view);
        }

        default void removeVideoView(View view) {
            onViewClick(view);
        }

        default void addCameraView(View view) {
            onViewLongClick(view);
        }

        default void removeCameraView(View view) {
            onViewTouch(view);
        }

        default void setSectionButtonsVisible(boolean visible) {
            onDividePlayChanged(visible);
        }

        default void setCameraState(boolean cameraOn) {
            onTimeoutSet(cameraOn);
        }

        default void setRecordingState(boolean recording) {
            onRecordingChanged(recording);
        }

        default void showCameraPrompt() {
            onCameraAlert();
        }

        default void onCameraToggle() {
            // Camera toggle, record start, record finish and record error end in onStop,
            // onPrevious, onNext and onReplay, so those callbacks also fire for these events.
            onStop();
        }

        default void onRecordStarted() {
            onPrevious();
        }

        /**
         * The no-argument overload goes to onNext, while a finish that carries a model reaches the
         * abstract onRecordFinished through onRecordFinish.
         */
        default void onRecordFinished() {
            onNext();
        }

        default void onRecordFinish(IRecordFinishModel model) {
            onRecordFinished(model);
        }

        default void onRecordError() {
            onReplay();
        }

        default void onPlayError() {
            onRetry();
        }

        /** The external storage holding the song was removed. */
        default void onStorageRemoved() {
            // Handled like a play error: both end in onRetry.
            onRetry();
        }

        default void exitPlay() {
            onPlayFinished();
        }

        /** The waiting view: shown on false (onLoopToggled shows it), closed by hideLoading. */
        default void showLoading(boolean loop) {
            onLoopToggled(loop);
        }

        default void hideLoading() {
            // Closing the waiting view calls onExit, so an implementation of onExit runs whenever
            // loading ends this way.
            onExit();
        }
    }
}
