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
}
