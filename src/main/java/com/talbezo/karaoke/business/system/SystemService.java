/*
 * Declares one asynchronous check of third-party support that returns a Future and hands its
 * parsed response type to the callback.
 */
package com.talbezo.karaoke.business.system;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.skymodel.impls.IsSupportParams;
import com.talbezo.karaoke.business.skymodel.impls.SkyworthListenerlModelResponse;

import java.util.concurrent.Future;

public interface SystemService {

	/**
	 * 检测是否支持第三方
	 */
	public Future checkSupport(IsSupportParams parmas,ResultCallback<SkyworthListenerlModelResponse> callback);

}
