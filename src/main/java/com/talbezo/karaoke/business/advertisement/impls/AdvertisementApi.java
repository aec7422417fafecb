/*
 * Fetches advertisements for several TV placements and reports tracking events. Every fetch method
 * passes its params to doTask with a different TvUrls endpoint and AdvertisementResponse as the
 * result type, returning a Future. trackEvent instead fills time placeholders in a tracking URL
 * and requests it on a new thread, returning nothing to the caller. A single instance is shared
 * through getInstance.
 */
package com.talbezo.karaoke.business.advertisement.impls;

import android.text.TextUtils;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.net.factory.CipherFactory;
import com.talbezo.karaoke.util.DateUtils;
import com.ralnenix.logging.Logger;

import java.io.IOException;
import java.util.concurrent.Future;

public class AdvertisementApi extends NetworkTaskExecutor {
    private static AdvertisementApi instance;

    /**
     * Private so that the instance can only come from getInstance.
     */
    private AdvertisementApi() {

    }

    /**
     * Created lazily with a null check repeated inside the class lock, so threads that race past
     * the first check still create one object.
     */
    public static AdvertisementApi getInstance() {
        if (instance == null) {
            synchronized (AdvertisementApi.class) {
                if (instance == null) {
                    instance = new AdvertisementApi();
                }
            }
        }
        return instance;
    }

    public Future fetchAdvertisement(final AdvertisementParams params, ResultCallback<AdvertisementResponse> callback) {
        return doTask(callback, ApiUrls.TvUrls.tvFullScreensUrl, params, AdvertisementResponse.class, true, false);
    }

    public void trackEvent(String url) {
        // Null or empty URLs are ignored, with no thread started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String realUrl;
        // One timestamp is taken and used for both placeholders, so they always carry the same
        // value; replace swaps every occurrence, e.g. "a=__TIME__&b=__SHOWTIME__" gets the same
        // time in both places.
        String time = DateUtils.nowTimestamp();
        realUrl = url.replace("__SHOWTIME__", time).replace("__TIME__", time);
        // Each call starts its own thread, so the request runs off the caller's thread and
        // trackEvent returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CipherFactory.getInstance().getCipher().request(realUrl);
                    Logger.log(" api eventTracking :  " + realUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Same request shape as fetchAdvertisement, differing only in the tvOnlinePlayUrl endpoint;
     * the next three methods vary the URL the same way.
     */
    public Future fetchOnlinePlayAdvertisement(final AdvertisementParams params, ResultCallback<AdvertisementResponse> callback) {
        return doTask(callback, ApiUrls.TvUrls.tvOnlinePlayUrl, params, AdvertisementResponse.class, true, false);
    }

    public Future fetchPlayPauseAdvertisement(final AdvertisementParams params, ResultCallback<AdvertisementResponse> callback) {
        return doTask(callback, ApiUrls.TvUrls.tvPlayPauseUrl, params, AdvertisementResponse.class, true, false);
    }

    public Future fetchPlaySuspensionAdvertisement(final AdvertisementParams params, ResultCallback<AdvertisementResponse> callback) {
        return doTask(callback, ApiUrls.TvUrls.tvPlaySuspensionUrl, params, AdvertisementResponse.class, true, false);
    }

    public Future fetchRecordPageAdvertisement(final AdvertisementParams params, ResultCallback<AdvertisementResponse> callback) {
        return doTask(callback, ApiUrls.TvUrls.tvRecordPageUrl, params, AdvertisementResponse.class, true, false);
    }

    public Future fetchMarketingAdvertisement(final AdvertisementParams params, ResultCallback<AdvertisementResponse> callback) {
        return doTask(callback, ApiUrls.TvUrls.tvMarketingUrl, params, AdvertisementResponse.class, true, false);
    }
}
