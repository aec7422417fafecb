/*
 * Serves the upload-screen ad, reusing a payload shared by all instances through the static
 * cachedData while it still holds playable entries, and fetching a new one otherwise.
 */
package com.ralnenix.karaoke.advertisement.view.dialog;

import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.params.AdvertisementParams;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;

import java.util.concurrent.Future;

/**
 * 上传歌曲对话框广告
 */
public class UploadAdController extends AdController {
    public static AdvertisementResponse.DataEntity cachedData;

    @Override
    public Future requestAd() {
        Future future = null;
        // hasAdData prunes cachedData in place. Because countDisplay raises displayNum on these
        // same objects, ads drop out as they reach their limit until none remain and a fetch
        // follows. This branch returns null.
        if (hasAdData(cachedData)) {
            data = cachedData;
            dispatchAd();
        } else {
            AdvertisementParams params = new AdvertisementParams("TV_UPLOAD_FULLSCREEN");
            loadTask = AdvertisementApi.getInstance().fetchRecordPageAdvertisement(params, new ResultCallback<AdvertisementResponse>() {
                @Override
                public void onSuccess(AdvertisementResponse data) {
                    UploadAdController.this.data = data.data;
                    // The same object becomes the cache, so later pruning and display counts apply
                    // to both.
                    cachedData = data.data;
                    dispatchAd();
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (callback != null)
                        callback.onNoAd();
                }
            });
            future = loadTask;
        }
        return future;
    }
}
