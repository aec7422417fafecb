/*
 * Implements the SystemService support check as a single doTask call to ApiUrls.monitorSupportUrl,
 * which builds a SkyworthListenerlModelResponse. It uses the doTask overload without an explicit
 * ApiClient, and getInstance returns one lazily created instance.
 */
package com.talbezo.karaoke.business.skymodel.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.system.SystemService;

import java.util.concurrent.Future;

public class SkyworthSystemImpl extends NetworkTaskExecutor implements SystemService {
    private static SystemService instance;

    private SkyworthSystemImpl() {
    }

    public static SystemService getInstance() {
        // The lock is taken only while no instance exists. The inner test stops a thread that
        // waited on the lock from replacing the instance the first thread made.
        if (null == instance) {
            synchronized (SkyworthSystemImpl.class) {
                if (null == instance) {
                    instance = new SkyworthSystemImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Future checkSupport(IsSupportParams param, ResultCallback<SkyworthListenerlModelResponse> callback) {
        return super.doTask(callback, ApiUrls.monitorSupportUrl, param, SkyworthListenerlModelResponse.class, true, false);
    }
}
