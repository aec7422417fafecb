/*
 * Provides one shared instance that sends two configuration requests through the inherited doTask.
 * Each request names an ApiUrls.TvConfigUrls endpoint and the response class to build, and returns
 * doTask's Future.
 */
package com.talbezo.karaoke.business.system.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

import java.util.concurrent.Future;

public class SystemBusiness extends NetworkTaskExecutor {

	private static SystemBusiness instance = null;

	private SystemBusiness() {
	}

	public static SystemBusiness getInstance() {

		// The outer check skips locking once the instance exists; the inner check under the class
		// lock stops two racing first callers from each constructing one.
		if (instance == null) {
			synchronized (SystemBusiness.class) {
				if (instance == null) {
					instance = new SystemBusiness();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取开关模块
	 */
	public Future getSystemOff(TLBaseParamas paramas,
			ResultCallback<SystemOffResponse> callback) {

		return doTask(callback, ApiUrls.TvConfigUrls.systemOffUrl, paramas,
				SystemOffResponse.class, true, false, "getSystemOff");
	}

	public Future getTVConfig(TLBaseParamas paramas,
			ResultCallback<TVConfigResponse> callback) {
		return doTask(callback, ApiUrls.TvConfigUrls.tvConfigUrl, paramas,
				TVConfigResponse.class, true, false);
	}


}
