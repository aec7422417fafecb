package com.ralnenix.karaoke.interfaces.squaredance;

import android.view.SurfaceView;

import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayCallback;

/**
 * Inherits every UgcPlayCallback and PlayerCallback hook, so implementers must supply all of them.
 */
public interface SquareDancePlayView extends UgcPlayCallback {
    void showModel(ISquareDancePlayModel model);

    void showMessage(String message);

    /** The play data could not be had: the same as onDataError. */
    default void dismiss() {
        onDataError();
    }

    /** The play data could not be had. */
    void onDataError();

    /** A play-progress tick. */
    void onPlayProgress();

    /** Playback started and its length is known. */
    void onDurationReady();

    // Other names the player presenter uses for the events above and the UgcPlayCallback ones.

    /** A progress tick while playing. */
    @Override
    default void onStart3() {
        onPlayProgress();
    }

    /** Playback started after preparing. */
    @Override
    default void onStop3() {
        onDurationReady();
    }

    default void showLoadingView() {
        onMediaLoading();
    }

    /** Closes the loading view (onMediaError is the screen's "close loading"). */
    default void hideLoadingView() {
        onMediaError();
    }

    /** The play/pause state changed (onPrepared shows the player's state on the menu). */
    default void refreshState() {
        onPrepared();
    }

    default void showPaused() {
        refreshState();
    }

    default void showPlaying() {
        refreshState();
    }

    default void showStarted() {
        onDurationReady();
    }

    /** The player was let go (finished or failed): the screen goes on to the next. */
    default void showIdle() {
        onError();
    }

    default void onVideoSize(SurfaceView view, int width, int height) {
        setPlayViewSize(view, width, height);
    }

    /** setPlayViewTitle puts the view into the screen's play container. */
    default void addPlayViewWithUrl(SurfaceView view, String url) {
        setPlayViewTitle(view, url);
    }

    /** Reports the url that plays and how long it took to start; the screen keeps no log. */
    default void play(String url, int loadTimeMs) {
    }
}
