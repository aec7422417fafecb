/*
 * Implements the upload endpoints as one lazily created shared instance. Each method takes a
 * params object and a callback and picks one URL from UploadUrls. It hands these to the inherited
 * doTask along with the response class that matches the callback's type, and returns doTask's
 * Future unchanged. All four calls pass the same two trailing flags, true then false.
 */
package com.talbezo.karaoke.business.newupload.impls;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.newupload.NewUploadApi;
import com.talbezo.karaoke.api.ApiUrls.UploadUrls;

import java.util.concurrent.Future;

/**
 * 上传相关接口实现
 */
public class NewUploadApiImpl extends NetworkTaskExecutor implements NewUploadApi {

	private static NewUploadApi instance;

	/**
	 * The first call creates the instance, checking for null again under the class lock so that
	 * two threads racing past the outer check still build only one. Later calls return that same
	 * object.
	 */
	public static NewUploadApi getInstance() {
		if (instance == null) {
			synchronized (NewUploadApiImpl.class) {
				if (instance == null) {
					instance = new NewUploadApiImpl();
				}
			}
		}
		return instance;
	}
	
	@Override
	public Future uploadVerify(UploadVerifyParams params, ResultCallback<UploadVerifyRespons> callback) {
		String url = UploadUrls.uploadTokenUrl;
		return doTask(callback, url, params, UploadVerifyRespons.class, true, false);
	}
	@Override
	public Future uploadSuccessInfo(UploadSuccessInfoParams params, ResultCallback<BaseHttpRespons> callback) {
		String url =  UploadUrls.uploadInfoUrl;
		return doTask(callback, url, params, BaseHttpRespons.class, true, false);
	}
	@Override
	public Future uploadFailInfo(UploadFailInfoParams params, ResultCallback<UploadFailInfoRespons> callback) {
		String url =  UploadUrls.uploadLogUrl;
		return doTask(callback, url, params, UploadFailInfoRespons.class, true, false);
	}
	@Override
	public Future uploadAppUsingLog(UploadAppUsingLogParams params, ResultCallback<BaseHttpRespons> callback) {
		String url =  UploadUrls.uploadAppUsingLogUrl;
		return doTask(callback, url, params, BaseHttpRespons.class, true, false);
	}
}
