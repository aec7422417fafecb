package com.ralnenix.karaoke.tv.play.ugc;

import android.view.View;

import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;

/**
 * Hooks for lifecycle, camera view placement and the gift panel widget of the live room.
 */
public interface LiveRoomView {

    void onResume2();

    void onPause3();


    void addCameraView(View cameraViewLand);

    /** Empties the room view when the screen goes away. */
    void clearRoomView();

    default void onDestroy2() {
        clearRoomView();
    }

    TextWidget getGiftPanel();
    void removeCameraView(View cameraViewLand);
}
