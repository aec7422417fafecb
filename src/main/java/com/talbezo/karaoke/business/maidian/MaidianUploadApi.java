/*
 * Declares one upload call, which takes launcher click parameters and a callback for the base
 * response and returns a Future for the request.
 */
package com.talbezo.karaoke.business.maidian;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.maidian.impls.UploadLauncherClickNumParams;

import java.util.concurrent.Future;

public interface MaidianUploadApi {
    Future uploadLauncherClickNum(final UploadLauncherClickNumParams param, ResultCallback<BaseHttpRespons> callback);
}
