/*
 * Loads the floating play ad for FloadAdvertisement, asking the service with the current mic key.
 * Responses are cached in a static map under two fixed keys, one for requests with a mic key and
 * one for requests without. The cache therefore follows whether a key is present, not its value.
 * Video ads are turned away as no ad.
 */
package com.ralnenix.karaoke.advertisement.play.impls;

import android.text.TextUtils;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;

import java.util.HashMap;
import java.util.concurrent.Future;

public class MicAdLoader extends AdController {
    private String micKey;
    /**
     * Shared by all instances for the life of the process. A later successful response overwrites
     * the matching entry.
     */
    static HashMap<String, AdvertisementResponse.DataEntity> cachedByMicKey = new HashMap<>();

    public MicAdLoader(String micKey) {
        this.micKey = micKey;
    }

    public void setMicKey(String key) {
        micKey = key;
    }

    @Override
    public Future requestAd() {
        // While the inherited enabled flag is true, no request is made and onNoAd is reported.
        if (enabled) {
            if (callback != null) {
                callback.onNoAd();
            }
            return null;
        }

        // Starts from the keyless entry and switches to the keyed one when micKey is non-empty.
        AdvertisementResponse.DataEntity cached = cachedByMicKey.get("no_mic_key");
        if (!TextUtils.isEmpty(micKey)) {
            cached = cachedByMicKey.get("mic_key");
        }
        if (hasAdData(cached)) {
            data = cached;
            dispatchAd();
        } else {
            // On a cache miss the request carries micKey with the float placement. The result is
            // stored under the entry that matches micKey at the time of the response.
            loadTask = AdvertisementApi.getInstance().fetchPlaySuspensionAdvertisement(new AdvertisementParams("TV_FLOAT_FULLSCREEN", micKey), new
                    ResultCallback<AdvertisementResponse>() {

                        @Override
                        public void onSuccess(AdvertisementResponse data) {
                            MicAdLoader.this.data = data.data;
                            if (TextUtils.isEmpty(micKey)) {
                                cachedByMicKey.put("no_mic_key", data.data);
                            } else {
                                cachedByMicKey.put("mic_key", data.data);
                            }
                            dispatchAd();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorString) {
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

    @Override
    protected void playAd() {
        // A video ad goes to onNoAd instead of being played.
        if (getCurrentAd() != null && getCurrentAd().isVideo()) {
            if (callback != null) {
                callback.onNoAd();
            }
        } else {
            super.playAd();
        }
    }

    @Override
    public void showImage() {
        super.showImage();
    }
}
