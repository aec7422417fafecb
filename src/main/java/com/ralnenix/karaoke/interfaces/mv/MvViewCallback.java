/*
 * Receives surface lifecycle, video view attach and detach, and pause events from a player.
 */
package com.ralnenix.karaoke.interfaces.mv;

import android.view.View;

public interface MvViewCallback {
    void onSurfaceCreated();

    void attachView(View videoView);

    void onSurfaceDestroyed();

    void detachView(View videoView);

    void onPause();
}
