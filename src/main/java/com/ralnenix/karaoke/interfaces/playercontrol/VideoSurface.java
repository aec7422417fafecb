/*
 * Hosts a video SurfaceView: set or unset the view, hear when its surface is ready or lost, and
 * show or hide it.
 */
package com.ralnenix.karaoke.interfaces.playercontrol;

import android.view.SurfaceView;

public interface VideoSurface {

    void setSurfaceView(SurfaceView surfaceView);

    void onSurfaceReady();

    void onSurfaceLost();

    void unsetSurfaceView(SurfaceView surfaceView);

    void show();

    void hide();
}
