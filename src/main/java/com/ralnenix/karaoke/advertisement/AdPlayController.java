/*
 * Holds up to three ad surfaces for a playback screen: a marketing dialog, a floating online ad
 * view and a pause ad. Each start method creates its surface through AdvertisementFactory and
 * keeps it in a field. It applies the logged-in user's TV VIP flag as auto-close when a user
 * exists, attaches listeners, then calls init. The resume, pause and show methods act only on
 * surfaces that exist and do nothing for null ones. The query methods return false for a surface
 * that has not been started.
 */
package com.ralnenix.karaoke.advertisement;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.advertisement.base.AdListener;
import com.ralnenix.karaoke.advertisement.play.AdDismissListener;
import com.ralnenix.karaoke.advertisement.play.AdPauseView;
import com.ralnenix.karaoke.advertisement.play.AdPlayDialog;
import com.ralnenix.karaoke.advertisement.play.AdPlayView;
import com.ralnenix.karaoke.advertisement.play.impls.AdShowDialog;
import com.ralnenix.karaoke.advertisement.startup.StartupAdCallback;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.util.MicDeviceTask;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.ralnenix.logging.Logger;

/**
 * 广告播放控制类
 */

public class AdPlayController {

    private AdPlayView onlineAd;

    private AdPauseView playAd;

    protected AdPlayDialog marketAd;

    public void resumeAll() {
        if (marketAd != null) {
            marketAd.resume();
        }
        if (playAd != null) {
            playAd.resume();
        }
        if (onlineAd != null) {
            onlineAd.resume();
        }
    }

    public void startMarketAd(final Activity activity, AdListener listener) {
        marketAd = AdvertisementFactory.createPlayAd(activity);
        // Auto-close is set only when a login model and a user are present; otherwise the ad keeps
        // its own default.
        if (LoginServiceManager.getInstance().getLoginModel() != null && LoginServiceManager.getInstance().getLoginModel().user != null) {
            marketAd.setAutoClose(LoginServiceManager.getInstance().getLoginModel().user.isTvVip());
        }
        marketAd.setListener(listener);
        // Two setListener overloads are used. The caller's AdListener goes in first, then a
        // StartupAdCallback. When the ad ends, that callback runs the member check through
        // Navigator. On a click, it parses the ad string as JSON and routes it.
        marketAd.setListener(new StartupAdCallback() {
            @Override
            public void onAdFinished() {
                Navigator.checkMemberAndOpen(activity);
            }

            @Override
            public void onAdClicked(String ad) {
                MainSkyRouter.dispatchEntry(activity, new JsonAccessorImpl(ad));
            }
        });
        marketAd.init();
    }

    public void startOnlineAd(Activity activity, AdListener listener, AdPlayView.ToViewListener viewListener) {
        onlineAd = AdvertisementFactory.createAdPlayView(activity);
        if (LoginServiceManager.getInstance().getLoginModel() != null && LoginServiceManager.getInstance().getLoginModel().user != null) {
            onlineAd.setAutoClose(LoginServiceManager.getInstance().getLoginModel().user.isTvVip());
        }
        onlineAd.setListener(listener);
        onlineAd.setToViewListener(viewListener);
        onlineAd.init();
    }

    public void startPlayAd(Activity activity, AdDismissListener listener) {
        playAd = AdvertisementFactory.createPauseView(activity);
        if (LoginServiceManager.getInstance().getLoginModel() != null && LoginServiceManager.getInstance().getLoginModel().user != null) {
            playAd.setAutoClose(LoginServiceManager.getInstance().getLoginModel().user.isTvVip());
        }
        playAd.setListener(listener);
        playAd.init();
    }

    /**
     * The mic device info arrives asynchronously from MicDeviceTask. The callback passes it to the
     * online ad and then attaches that view to the given layout, so startOnlineAd must have run
     * before this.
     */
    public void attachMicView(final RelativeLayout layout) {
        MicDeviceTask task = new MicDeviceTask();
        task.setCallback(new MicDeviceTask.MicDeviceCallback() {
            @Override
            public void onMicDeviceInfo(String deviceInfo) {
                Logger.log("------------mic: " + deviceInfo);
                onlineAd.setMic(deviceInfo);
                if (onlineAd != null) {
                    onlineAd.attachTo(layout);
                }
            }
        });
        task.execute();
    }

    public void pauseAll() {
        if (marketAd != null) {
            marketAd.pauseAd();
        }
        if (playAd != null) {
            playAd.pauseAd();
        }
        if (onlineAd != null) {
            onlineAd.pauseAd();
        }
    }

    /**
     * Sets every listener to null, including both marketing-dialog overloads; the casts choose
     * which overload receives the null.
     */
    public void releaseListeners() {
        if (playAd != null) {
            playAd.setListener(null);
        }
        if (onlineAd != null) {
            onlineAd.setToViewListener(null);
            onlineAd.setListener((AdListener) null);
        }
        if (marketAd != null) {
            marketAd.setListener((AdListener) null);
            marketAd.setListener((StartupAdCallback) null);
        }
    }

    public void showMarketAd() {
        if (marketAd != null) {
            marketAd.resumeShow();
        }
    }

    /**
     * Delegates to the pause ad's clearAd.
     */
    public void showPlayAd() {
        if (playAd != null) {
            playAd.clearAd();
        }
    }

    public boolean isMarketAdShowing() {
        return marketAd != null ? marketAd.isShowing() : false;
    }

    public void stopPlayAd() {
        if (playAd != null) {
            playAd.pauseAd();
        }
    }

    public boolean isOnlineAdPlaying() {
        return onlineAd == null ? false : onlineAd.isRootVisible();
    }

    /**
     * Returns the result of requestRootFocus, so each call also asks the online ad's root to take
     * focus.
     */
    public boolean isOnlineAdEnabled() {
        return onlineAd == null ? false : onlineAd.requestRootFocus();
    }

    /**
     * Reports whether the online ad's root currently holds focus.
     */
    public boolean isOnlineAdPaused() {
        return onlineAd == null ? false : onlineAd.hasRootFocus();
    }

    public void stopOnlineAd() {
        if (onlineAd != null) {
            onlineAd.hide();
        }
    }

    /**
     * Reads pendingShow from the concrete AdShowDialog, which createPlayAd returns for marketAd;
     * returns false before startMarketAd.
     */
    public boolean isMarketAdMuted() {
        return marketAd == null ? false : ((AdShowDialog) marketAd).pendingShow;
    }
}
