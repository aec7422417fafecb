package com.ralnenix.karaoke.advertisement.play;

import com.ralnenix.karaoke.advertisement.startup.StartupAdView;

/**
 * 播放广告
 */

public interface AdPlayDialog extends StartupAdView {

    /**
     * Shows the dialog again and reloads the ad.
     */
    void resumeShow();

    boolean isShowing();

    /**
     * Holds the ad back until resume().
     */
    void pauseAd();
}
