/*
 * Runs one HTTP file download through xUtils, forwards its callbacks to a DownloadCallback and
 * moves the finished temporary file to its final path. The handler field holds the most recent
 * request so that cancel can stop it, and a cancel before any download does nothing. Errors thrown
 * while the request is being set up are reported as onFailure with code 0.
 */
package com.talbezo.karaoke.download.mv;

import com.ralnenix.logging.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.task.Priority;

import java.io.File;

public class HttpDownloader {

    /**
     * Set by download and replaced on each call, so cancel only reaches the latest request.
     */
    HttpHandler<File> handler;

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
    }

    public void renameFile(File src, String destName) {
        // destName is taken as a full path, not as a name inside src's directory; MvDownloader
        // passes the absolute target path.
        File dest = new File(destName);
        src.renameTo(dest);
    }

    /**
     * Writes to downloadingPath and renames it to destName only in onSuccess, so a failed or cancelled
     * download leaves only downloadingPath. The true, false arguments ask xUtils to resume a partial
     * file and not to auto-rename.
     */
    public void download(String url, final String destName, String downloadingPath, final DownloadCallbacks.DownloadCallback callback) {
        try {
            HttpUtils http = new HttpUtils();
            handler = http.download(url, downloadingPath, true, false, new RequestCallBack<File>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (callback != null) {
                        callback.onFailure(error.getExceptionCode(), msg);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (callback != null) {
                        // xUtils reports (total, current), and the callback takes them in the
                        // opposite order.
                        callback.onProgress(current, total);
                    }
                }

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> objectResponseInfo) {
                    // The length is read before the rename because the File object still points at
                    // the temporary path, which no longer holds the file afterwards.
                    long length = objectResponseInfo.result.length();
                    renameFile(objectResponseInfo.result, destName);
                    if (callback != null) {
                        // onData fires after the rename, so at that moment the file is at
                        // destName.
                        callback.onData(length);
                    }
                }
            });
            handler.setPriority(Priority.BG_LOW);
            Logger.error("wlong", " handler.getPriority--------" + handler.getPriority());
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(0, e.getMessage());
            }
        }
    }

}
