/*
 * Fetches the pause placement ad and keeps a successful response in a static field. Later requests
 * from any instance reuse it while hasAdData accepts it.
 */
package com.ralnenix.karaoke.advertisement.play.impls;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;

import java.util.concurrent.Future;

/**
 * 功能：暂停广告加载器
 */

public class PauseAdLoader extends AdController {

    public static AdvertisementResponse.DataEntity cachedAd;

    @Override
    public Future requestAd() {
        // While the inherited enabled flag is true, nothing is fetched and onNoAd is reported.
        if (enabled) {
            if (callback != null) {
                callback.onNoAd();
            }
            return null;
        }
        // A cached ad is dispatched at once and null is returned, since no task was started.
        if (hasAdData(cachedAd)) {
            data = cachedAd;
            dispatchAd();
        } else {

            loadTask = AdvertisementApi.getInstance().fetchPlayPauseAdvertisement(new AdvertisementParams("TV_PAUSE_FULLSCREEN"), new ResultCallback<AdvertisementResponse>() {

                @Override
                public void onSuccess(AdvertisementResponse adsEntity) {
                    data = adsEntity.data;
                    // Overwrites the shared cache for every instance.
                    cachedAd = adsEntity.data;
                    dispatchAd();
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failure leaves the cache as it was.
                    if (callback != null) {
                        callback.onNoAd();
                    }
                }
            });
            return loadTask;
        }
        return null;
    }
}
