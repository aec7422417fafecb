/*
 * Fetches the marketing popup ad for one position code and keeps each response in a map shared by
 * all instances, keyed by position, so the same position is not fetched again. The showImage
 * override forwards a show request to the DialogAdCallback rather than drawing an image; the
 * loader has no view of its own. The enabled flag, an already cached position and a failed fetch
 * each end in onNoAd on the inherited callback.
 */
package com.ralnenix.karaoke.advertisement.dialog.impl;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdCallback;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;

import java.util.HashMap;
import java.util.concurrent.Future;

public class DialogAdLoader extends AdController {

    private String position;
    /**
     * Static, so it is shared by every loader and outlives each one; a position stays blocked from
     * fetching again for as long as this class stays loaded. A null response data is stored as
     * null and therefore does not block a later fetch.
     */
    static HashMap<String, AdvertisementResponse.DataEntity> adCache = new HashMap<>();
    /**
     * Separate from the inherited callback: this one only receives the show request from
     * showImage.
     */
    private DialogAdCallback callback2;

    public DialogAdLoader(String adPosition) {
        this.position = adPosition;
    }

    public void setCallback(DialogAdCallback callback2) {
        this.callback2 = callback2;
    }

    @Override
    public Future requestAd() {
        // When the inherited enabled flag is set no request is made, and the caller gets null
        // instead of a task.
        if (enabled) {
            if (callback != null) {
                callback.onNoAd();
            }
            return null;
        }
        //只拉取一次
        if (adCache.get(position) != null) {
            if (callback != null) {
                callback.onNoAd();
            }
            return null;
        }

        loadTask = AdvertisementApi.getInstance().fetchMarketingAdvertisement(
                new AdvertisementParams(position),
                new ResultCallback<AdvertisementResponse>() {
                    @Override
                    public void onSuccess(AdvertisementResponse response) {
                        // data is set before dispatchAd so the dispatch sees the new response.
                        data = response.data;
                        adCache.put(position, data);
                        dispatchAd();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onNoAd();
                        }
                    }
                });
        // Returned before onSuccess or onFailure runs; the result only arrives through those
        // callbacks.
        return loadTask;
    }

    @Override
    public void showImage() {
        if (callback2 != null) {
            callback2.onShowRequested();
        }
    }
}
