package com.ralnenix.karaoke.interfaces.playercontrol;

public interface PlayerEventHandler {

    /**
     * Receives the VideoSurface itself, so one handler can serve several surfaces.
     */
    void onStateChanged(VideoSurface view);

    void onStart();

    void onProgress(int position);

    void onPause();

    void onComplete();

    void onRetry();

    void onMessage(String message);

    void onError2();

    // Other names callers use for the members above (SurfacePlayer implements those).

    default void setSource(String path) {
        onMessage(path);
    }

    default void setVideoSurface(VideoSurface surface) {
        onStateChanged(surface);
    }

    /** Creates the video surface; playback is prepared once the surface exists. */
    default void prepare() {
        onError2();
    }

    default void play() {
        onStart();
    }

    default void seekTo(int position) {
        onProgress(position);
    }
}
