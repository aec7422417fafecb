/*
 * Callbacks for uploading an attachment of type T: start, progress, uploaded length, success with
 * a public id, failure with a score result, a gateway code and message, or a business error as
 * parsed JSON.
 */
package com.ralnenix.common.upload.a;

import com.ralnenix.karaoke.interfaces.community.ScoreResult;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public interface UploadCallback<T> {
	void onStart(T attachment); // 开始上传

	void onProgress(T attachment, double progress, long duration, int speed);//进度

	void onUploaded(T attachment, long fileLenght);//文件大小

	void onResult(String code, String message); // 网关错误

	void onFailed(T attachment, ScoreResult scoreResult, String error); // 上传失败

	void onSuccess(T attachment, String publicId);

	void onError(JsonAccessorImpl jsonAccessorImpl);// 业务错误

}
