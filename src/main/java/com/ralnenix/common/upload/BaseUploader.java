/*
 * Shared base for uploaders. It holds a FileUploader created for the given host with this object
 * as its listener, plus the callback and the model being uploaded, and it turns FileUploader
 * failure and cancel events into callback calls that carry that model.
 */
package com.ralnenix.common.upload;

import android.content.Context;

import com.ralnenix.common.upload.a.UploadCallback;
import com.ralnenix.karaoke.interfaces.player.Uploader;
import com.ralnenix.res.R;

public abstract class BaseUploader<T> implements FileUploader.UploadListener, Uploader<T> {
    UploadCallback<T> callback;

    FileUploader manager;
    T model;

    public BaseUploader(Context c, String host) {
        manager = new FileUploader(c, host, this);
    }


    @Override
    public void cancel() {
    }

    @Override
    public void setUploadListener(UploadCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Only records the model; subclasses call this first and then start the transfer.
     */
    @Override
    public void upload(T model) {
        this.model = model;
    }


    @Override
    public void onFailure(String tag, String data) {
        callback.onSuccess(model, manager.getContext().getResources().getString(R.string.upload_failure));
    }

    @Override
    public void onCancel(String tag, String data) {
        callback.onStart(model);
    }

}
