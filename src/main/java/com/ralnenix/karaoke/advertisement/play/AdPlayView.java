/*
 * Contract for a floating play-time ad view that attaches into a RelativeLayout, reports the
 * visibility and focus of its root, and passes clicks on the ad's target to ToViewListener.
 */
package com.ralnenix.karaoke.advertisement.play;

import android.widget.RelativeLayout;

import com.ralnenix.karaoke.advertisement.base.AdView;

/**
 * 浮层广告
 */

public interface AdPlayView extends AdView {

    interface ToViewListener {
        void onToViewClick(String type, String content);
    }

    boolean isRootVisible();

    boolean requestRootFocus();

    boolean hasRootFocus();
    
    void attachTo(RelativeLayout parent);

    void setToViewListener(ToViewListener listener);

    void hide();

    void setMic(String key);

    /**
     * Holds the ad back until resume().
     */
    void pauseAd();
}
