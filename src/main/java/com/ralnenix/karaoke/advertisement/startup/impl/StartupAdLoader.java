/*
 * Loads the app-launch fullscreen ad and decides from the response's config whether this launch
 * may show it. requestAd marks the inherited state LOADING, tells the view listener, and fetches;
 * on success it moves to the main thread, records LOAD_COMPLETED, stores the data and dispatches
 * the ad only if cacheVideo passes. cacheVideo reads the launch counter that StartupAdWindow
 * increments and the last show time, reports onNoAd when either limit blocks, and resets both when
 * it lets the ad through.
 */
package com.ralnenix.karaoke.advertisement.startup.impl;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.ralnenix.karaoke.advertisement.base.state.AdPreferences;
import com.ralnenix.karaoke.advertisement.base.state.AdStatus;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.model.advertisement.ConfigEntity;
import com.ralnenix.logging.Logger;

import java.util.concurrent.Future;

import me.lxw.dtl.view.MainThreadHandler;

public class StartupAdLoader extends AdController {

    /**
     * Static start time of the latest request, read in onSuccess to measure load time; a newer
     * request overwrites it.
     */
    public static long loadStartTime = 0;

    /**
     * Returns true when the ad may be shown. Both gates apply only when config.other is present:
     * with adStartUpNum above 1 the ad waits until the stored launch count exceeds it, and with
     * adTimeNum above 0 until more than adTimeNum ms have passed since the last shown startup ad.
     * Example: adStartUpNum 3 with a count of 3 gives onNoAd and false; a count of 4 passes.
     */
    private boolean cacheVideo() {
        boolean isCanPlay = false;
        if (data != null && data.config != null && data.config.other != null) {
            ConfigEntity.OtherEntityX other = data.config.other;
            Logger.log("ad---------------------------11111111111111111111   other.getAdStartUpNum() ：" + other.getAdStartUpNum() + " AdvertisementTimesUtils.getApkStartTimeFromLocal(mContext):" + AdPreferences.getApkStartTimes(context));
            Logger.log("ad---------------------------11111111111111111111   other.getAdStartUpNum() ：" + other.getAdTimeNum() + " AdvertisementTimesUtils.getApkStartTimeFromLocal(mContext):" + (System.currentTimeMillis() - AdPreferences.getApkStartTimes(context)));
            // An adStartUpNum of 0 or 1 turns the launch-count gate off.
            if (other.getAdStartUpNum() > 1) {
                if (AdPreferences.getApkStartTimes(context) <= other.getAdStartUpNum()) {
                    if (callback != null) {
                        callback.onNoAd();
                    }
                    return isCanPlay;
                }
            }
            if (other.getAdTimeNum() > 0) {
                // Elapsed time equal to the limit still blocks, because the comparison is <=;
                // example: adTimeNum 60000 and exactly 60000 ms since the last show gives no ad.
                if ((System.currentTimeMillis() - AdPreferences.getInitAdShowTime(context)) <= other.getAdTimeNum()) {
                    if (callback != null) {
                        callback.onNoAd();
                    }
                    return isCanPlay;
                }
            }
        }
        Logger.log("ad---------------------------222222222222   other.getAdStartUpNum() ：");
        // Passing resets the launch count to 0 and stamps the show time, so both gates count again
        // from this ad; missing data, config or config.other also reaches here and returns true.
        AdPreferences.setApkStartTimes(context, 0);
        AdPreferences.setInitAdShowTime(context, System.currentTimeMillis());
        isCanPlay = true;
        return isCanPlay;
    }

    @Override
    public Future requestAd() {
        if (enabled) {
            if (callback != null) {
                callback.onNoAd();
            }
            return null;
        }
        // state stays LOADING until either callback sets LOAD_COMPLETED.
        state = AdStatus.LOADING;

        if (viewListener != null) {
            viewListener.onLoadStart();
        }

        loadStartTime = System.currentTimeMillis();

        // Fixed position code for the launch ad, unlike the dialog loader, which takes its code
        // from the caller.
        loadTask = AdvertisementApi.getInstance().fetchAdvertisement(
                new AdvertisementParams("TV_START_FULLSCREEN"),
                new ResultCallback<AdvertisementResponse>() {
                    @Override
                    public void onSuccess(final AdvertisementResponse response) {
                        // Clamped so a clock moved backwards never gives a negative load time.
                        long loadTime = System.currentTimeMillis() - loadStartTime;
                        if (loadTime < 0) {
                            loadTime = 0;
                        }
                        // Posted with no delay so state, data and dispatchAd are all changed on
                        // the main thread.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                state = AdStatus.LOAD_COMPLETED;
                                if (viewListener != null) {
                                    viewListener.onLoadEnd();
                                }
                                // data must be set before cacheVideo, which reads its config.
                                data = response.data;
                                if (cacheVideo()) {
                                    dispatchAd();
                                }
                            }
                        }, 0);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Failure completes the load without touching data and without the
                        // main-thread post used on success.
                        state = AdStatus.LOAD_COMPLETED;
                        if (viewListener != null) {
                            viewListener.onLoadEnd();
                        }
                        if (callback != null) {
                            callback.onNoAd();
                        }
                    }
                });
        return loadTask;
    }
}
