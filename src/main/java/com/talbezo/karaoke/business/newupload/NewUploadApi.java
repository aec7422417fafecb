package com.talbezo.karaoke.business.newupload;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.newupload.impls.UploadAppUsingLogParams;
import com.talbezo.karaoke.business.newupload.impls.UploadFailInfoParams;
import com.talbezo.karaoke.business.newupload.impls.UploadFailInfoRespons;
import com.talbezo.karaoke.business.newupload.impls.UploadSuccessInfoParams;
import com.talbezo.karaoke.business.newupload.impls.UploadVerifyParams;
import com.talbezo.karaoke.business.newupload.impls.UploadVerifyRespons;

import java.util.concurrent.Future;

/**
 * NewUpload相关接口
 */
public interface NewUploadApi {
	/**
	 * 获取token接口
	 */
	public Future uploadVerify(UploadVerifyParams params, ResultCallback<UploadVerifyRespons> callback);
	
	/**
	 * 上传成功通知服务器
	 */
	public Future uploadSuccessInfo(UploadSuccessInfoParams params, ResultCallback<BaseHttpRespons> callback);
	
	/**
	 * 上传失败通知服务器
	 */
	public Future uploadFailInfo(UploadFailInfoParams params, ResultCallback<UploadFailInfoRespons> callback);
	
	/**
	 * 上报app使用时长
	 */
	public Future uploadAppUsingLog(UploadAppUsingLogParams params, ResultCallback<BaseHttpRespons> callback);
}
