/*
 * Fetches the online play placement ad for AdShowDialog and caches the response in a static field
 * that every instance reads. A network fetch is bracketed by viewListener start and end calls. A
 * cache hit dispatches at once without them.
 */
package com.ralnenix.karaoke.advertisement.play.impls;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;

import java.util.concurrent.Future;

/**
 * 功能：播放广告加载器
 */

public class PlayAdLoader extends AdController {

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
        if (hasAdData(cachedAd)) {
            data = cachedAd;
            dispatchAd();
        } else {
            // onLoadStart fires only for a real fetch, and each fetch then ends with onLoadEnd on
            // both success and failure, so a loading indicator is closed either way.
            if (viewListener != null) {
                viewListener.onLoadStart();
            }
            loadTask = AdvertisementApi.getInstance().fetchOnlinePlayAdvertisement(new AdvertisementParams("TV_PLAY_FULLSCREEN"), new
                    ResultCallback<AdvertisementResponse>() {

                        @Override
                        public void onSuccess(AdvertisementResponse adsEntity) {
                            if (viewListener != null) {
                                viewListener.onLoadEnd();
                            }
                            data = adsEntity.data;
                            // Any later request from any instance dispatches this same response
                            // while hasAdData accepts it.
                            cachedAd = adsEntity.data;
                            dispatchAd();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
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
        // Reached only after a cache hit, when no task was started.
        return null;

    }
}
