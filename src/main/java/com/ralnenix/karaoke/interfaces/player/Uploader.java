/*
 * Generic upload contract for values of T, with an UploadCallback<T> listener, upload and cancel.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.common.upload.a.UploadCallback;

public interface Uploader<T> {
    public void setUploadListener(UploadCallback<T> callback);
    public void cancel();
    public void upload(T file);
}
