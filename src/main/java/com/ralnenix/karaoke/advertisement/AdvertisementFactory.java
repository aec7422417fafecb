/*
 * Creates each kind of ad. Every create method returns a new concrete implementation typed as its
 * interface, so callers work against AdPlayDialog, AdPauseView, AdPlayView and the other
 * interfaces. setCloseAd is the exception: it writes the static AdController.enabled flag instead
 * of building an object.
 */
package com.ralnenix.karaoke.advertisement;

import android.app.Activity;
import android.content.Context;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdView;
import com.ralnenix.karaoke.advertisement.dialog.impl.MarketingDialog;
import com.ralnenix.karaoke.advertisement.play.AdPauseView;
import com.ralnenix.karaoke.advertisement.play.AdPlayDialog;
import com.ralnenix.karaoke.advertisement.play.AdPlayView;
import com.ralnenix.karaoke.advertisement.play.impls.AdShowDialog;
import com.ralnenix.karaoke.advertisement.play.impls.FloadAdvertisement;
import com.ralnenix.karaoke.advertisement.play.impls.PauseAdDialog;
import com.ralnenix.karaoke.advertisement.startup.StartupAdView;
import com.ralnenix.karaoke.advertisement.startup.impl.StartupAdWindow;
import com.ralnenix.karaoke.advertisement.view.AdUploadView;
import com.ralnenix.karaoke.advertisement.view.dialog.AdUploadDialog;

/**
 * 广告工厂
 */

public class AdvertisementFactory {
    public static StartupAdView create(Activity activity) {
        return new StartupAdWindow(activity);
    }

    /**
     * This overload takes a position and a VIP flag and builds a marketing dialog; the
     * one-argument create builds the startup window instead.
     */
    public static DialogAdView create(Activity activity,String position,boolean isVip) {
        return new MarketingDialog(activity,position, isVip);
    }

    public static AdUploadView createAdvertisement(Context activity) {
        return new AdUploadDialog(activity);
    }

    /**
     * Writes a static flag shared by every AdController rather than configuring one ad; the
     * argument is stored unchanged.
     */
    public static void setCloseAd(boolean processAd) {
        AdController.enabled = processAd;
    }

    public static AdPlayDialog createPlayAd(Activity activity) {
        return new AdShowDialog(activity);
    }

    public static AdPauseView createPauseView(Activity activity) {
        return new PauseAdDialog(activity);
    }

    public static AdPlayView createAdPlayView(Activity activity) {
        return new FloadAdvertisement(activity);
    }
}
