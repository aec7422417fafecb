/*
 * Play-time ad dialog that reuses the startup ad window with a PlayAdLoader and dismisses itself
 * when the ad finishes.
 */
package com.ralnenix.karaoke.advertisement.play.impls;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ralnenix.karaoke.advertisement.play.AdPlayDialog;
import com.ralnenix.karaoke.advertisement.startup.impl.StartupAdWindow;

/**
 * 功能：广告弹窗
 */

public class AdShowDialog extends StartupAdWindow implements AdPlayDialog {
    public AdShowDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void resume() {
        // A pending show runs only when the countdown is above 1. At 1 or less the ad is finished
        // as a success instead, and only when a listener is set.
        imageAllowed = true;
        if (pendingShow) {
            pendingShow = false;
            if (pendingCountdown>1) {
                show();
                player.dispatchAd();
            } else {
                if (listener != null) {
                    finishAd(true);
                }
            }
        }
    }

    @Override
    protected void finishAd(boolean success) {
        super.finishAd(success);
        // Closes the dialog after the base finish, for success and failure alike.
        dismiss();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    protected void initViews() {
        player = new PlayAdLoader();
    }

    @Override
    public void resumeShow() {
        // Without a network nothing is shown. Otherwise the timeout starts before the load.
        if (checkNetwork()) {
            show();
            scheduleTimeout();
            player.load();
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }
}
