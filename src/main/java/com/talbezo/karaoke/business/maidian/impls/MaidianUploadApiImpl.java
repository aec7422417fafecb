/*
 * Lazily created singleton that uploads launcher click counts by passing the parameters, the click
 * URL, the response class and the callback to the inherited doTask, and returns its Future.
 */
package com.talbezo.karaoke.business.maidian.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.maidian.MaidianUploadApi;

import java.util.concurrent.Future;

/**
 * 上报埋点
 */
public class MaidianUploadApiImpl extends NetworkTaskExecutor implements MaidianUploadApi {
    private static MaidianUploadApi instance;
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private MaidianUploadApiImpl() {
    }
    public static MaidianUploadApi getInstance() {
        // The outer check skips the lock once the instance exists; the check inside the lock stops
        // two threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (MaidianUploadApiImpl.class) {
                if (instance == null) {
                    instance = new MaidianUploadApiImpl();
                }

            }
        }
        return instance;
    }

    @Override
    public Future uploadLauncherClickNum(final UploadLauncherClickNumParams param, ResultCallback<BaseHttpRespons> callback) {
        // Passes no ApiClient, unlike the main page and mall calls that pass one.
        return doTask(callback, ApiUrls.launcherClickNumUrl, param, BaseHttpRespons.class, true, false);
    }

}
